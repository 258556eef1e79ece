// Stand-in for the Tortavio open API https://openapi.tortavio.com (stubs/). It serves HTTPS on
// 127.0.0.1:443 with the certificate in the key store named by -Dopenapi.keystore (made by the
// build for that name); openapi.tortavio.com reaches it through -Djdk.net.hosts.file and the
// client trusts it through the trust store. Each of the six paths answers {"errno":0,"data":...}
// built from the request, or errno not 0 with an errmsg for a bad sign or token.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request's raw query is split into pairs, and the sign pair is set aside. The other pairs,
 * kept in order and still encoded, are joined with the consumer secret and hashed with MD5, and
 * the result is checked against that sign. The access token is looked up in the map that
 * SSOService fills, so authorize must run there first. data then builds the answer for the request
 * path, and an unknown path ends in an IOException.
 */
public class OpenApiServer {
	private final String consumerKey;
	private final String consumerSecret;
	private final float coins;
	private HttpsServer server;

	/** One registered app, and the coins each of its users holds. */
	public OpenApiServer(String consumerKey, String consumerSecret, float coins) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.coins = coins;
	}

	public void start() throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("openapi.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		StringBuilder pairs = new StringBuilder();
		String sign = "";
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			int eq = pair.indexOf('=');
			if (pair.startsWith("sign=")) {
				sign = pair.substring(eq + 1);
				continue;
			}
			pairs.append(pairs.length() > 0 ? "&" : "").append(pair);
			params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String[] user = SSOService.tokens.get(params.get("accesstoken"));
		JSONObject answer = new JSONObject();
		try {
			if (!consumerKey.equals(params.get("id")) || !md5(pairs + consumerSecret).equals(sign)) {
				answer.put("errno", 1001).put("errmsg", "invalid sign");
			} else if (user == null) {
				answer.put("errno", 1002).put("errmsg", "invalid accesstoken");
			} else {
				answer.put("errno", 0).put("data", data(exchange.getRequestURI().getPath(), params, user));
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer.toString().getBytes("UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Object data(String path, Map<String, String> params, String[] user) throws JSONException {
		switch (path) {
		case "/user/getuserinfo.php":
			return new JSONObject().put("userid", user[0]).put("nickname", user[1]);
		case "/user/getuserrelation.php":
			JSONArray users = new JSONArray();
			int start = Integer.parseInt(params.get("start"));
			int end = start + Integer.parseInt(params.get("num"));
			int i = 0;
			for (String[] other : new HashMap<String, String[]>(SSOService.tokens).values()) {
				if (!other[0].equals(user[0]) && i++ >= start && i <= end) {
					users.put(new JSONObject().put("userid", other[0]).put("nickname", other[1]));
				}
			}
			return users;
		case "/msg/sendusernotice.php":
		case "/msg/sendsysnotice.php":
			return new JSONObject().put("userid", params.get("userid")).put("msg", params.get("msg"));
		case "/user/followuser.php":
			return new JSONObject().put("userid", params.get("userid"));
		case "/account/checkbalance.php":
			boolean enough = Float.parseFloat(params.get("coinnum")) <= coins;
			return new JSONObject().put("result", enough ? "ok" : "not enough");
		default:
			throw new JSONException("unknown path " + path);
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
