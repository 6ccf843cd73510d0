/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex, turning the
 * checked exceptions into RuntimeException.
 */
package com.selvaza.controller.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class MD5_JiaMi {

	/**
	 * 返回字符串（UTF-8）的MD5值，32位小写十六进制
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] bytes = md5.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				int value = b & 0xff;
				// Bytes below 16 get a leading zero so each byte gives two hex digits, for example
				// 0x0a becomes "0a", which keeps the result at 32 characters.
				if (value < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(value));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
