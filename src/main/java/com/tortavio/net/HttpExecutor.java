/*
 * Makes one blocking GET to the stored URL, with 10-second connect and read timeouts, and reports
 * the outcome to the given Callback.
 */
package com.tortavio.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 发送GET请求，HTTP 200 时把响应内容交给回调
 */
public class HttpExecutor {
	private static final String TAG = "HttpExecutor";
	private String url;

	public HttpExecutor(String url) {
		this.url = url;
	}

	/**
	 * Blocks the calling thread for the whole exchange, so it must not run on the Android main
	 * thread, where network calls are refused.
	 */
	public void execute(Callback callback) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any status other than 200, even another 2xx such as 204, goes to onFail, and the
			// body is never read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.i(TAG, "response code:" + connection.getResponseCode());
				callback.onFail();
				return;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Copies the stream in 1024-byte chunks until read returns -1, then decodes the whole
			// body as UTF-8.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			callback.onSuccess(out.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			callback.onNetworkError();
		}
	}
}
