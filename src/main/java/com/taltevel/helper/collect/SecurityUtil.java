/*
 * Provides AES-CBC helpers with PKCS5 padding that turn text into Base64 ciphertext and back. The
 * 16-character key is used directly as the raw key bytes, which means AES-128. Both directions use
 * the same fixed IV. LKEvent uses Encrypt for its event payloads.
 */
package com.taltevel.helper.collect;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
   
	/**
	 * Prints a note and returns null when the key is null or is not exactly 16 characters. Padding
	 * rounds up to whole 16-byte blocks: for example, 20 bytes of text become 32 encrypted bytes
	 * and 44 Base64 characters.
	 */
	public static String Encrypt(String sSrc, String sKey) throws Exception {
		if (sKey == null) {
			System.out.print("Key为空null");
			return null;
		}
		// 判断Key是否为16位
		if (sKey.length() != 16) {
			System.out.print("Key长度不是16位");
			return null;
		}
		// getBytes uses the platform charset, so only 16 single-byte characters give the 16-byte
		// key AES needs.
		byte[] raw = sKey.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
		IvParameterSpec iv = new IvParameterSpec("AES_KEY_16_CHARS".getBytes());// 使用CBC模式，需要一个向量iv
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

		byte[] encrypted = cipher.doFinal(sSrc.getBytes());

		// Base64.DEFAULT inserts line breaks, which is why LKEvent strips newlines.
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	// 解密
	public static String Decrypt(String sSrc, String sKey) throws Exception {
		// Mirrors Encrypt, with the same key checks and the same IV, but reads the key bytes as
		// ASCII. Decoding, key and padding errors are printed and then rethrown to the caller.
		try {
			// 判断Key是否正确
			if (sKey == null) {
				System.out.print("Key为空null");
				return null;
			}
			// 判断Key是否为16位
			if (sKey.length() != 16) {
				System.out.print("Key长度不是16位");
				return null;
			}
			byte[] raw = sKey.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec("AES_KEY_16_CHARS".getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			byte[] encrypted1 = Base64.decode(sSrc, Base64.DEFAULT);

			try {
				byte[] original = cipher.doFinal(encrypted1);
				String originalString = new String(original);
				return originalString;
			} catch (Exception e) {
				System.out.println(e.toString());
				throw e;
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
			throw ex;
		}
	}
}
