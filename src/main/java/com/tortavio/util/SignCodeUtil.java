/*
 * Builds a signed parameter string from a map and a secret; md5 supplies the hex digest that
 * getSignCode appends.
 */
package com.tortavio.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 开放平台请求签名：参数按键名排序拼成查询串，sign 为该串加上密钥的 MD5
 */
public class SignCodeUtil {
	/**
	 * Copying into a TreeMap orders the keys by String.compareTo. For example, {b=2, a=1} with
	 * secret s gives "a=1&b=2&sign=" plus the MD5 of "a=1&b=2s". Values are not URL-encoded. An
	 * empty map gives "&sign=" plus the hash of the secret alone.
	 */
	public static String getSignCode(Map<String, String> paramMap, String secret) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(paramMap).entrySet()) {
			if (sb.length() > 0) {
				sb.append("&");
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue());
		}
		String pairs = sb.toString();
		return pairs + "&sign=" + md5(pairs + secret);
	}

	/**
	 * Writes each of the 16 digest bytes as two lowercase hex digits, giving 32 characters. The &
	 * 0xFF keeps negative bytes from being sign-extended. Java platforms must support both MD5 and
	 * UTF-8, so the catch is not expected to run.
	 */
	private static String md5(String str) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			byte[] byteArray = messageDigest.digest(str.getBytes("UTF-8"));
			StringBuilder md5StrBuff = new StringBuilder();
			for (byte b : byteArray) {
				md5StrBuff.append(String.format("%02x", b & 0xFF));
			}
			return md5StrBuff.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
