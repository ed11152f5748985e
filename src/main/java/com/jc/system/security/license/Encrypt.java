package com.jc.system.security.license;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the licence block read from the dongle: AES/ECB/NoPadding with the UTF-8 bytes of the
 * key as they are (16, 24 or 32 bytes). The licence text was zero-padded before it was encrypted,
 * so the trailing zero bytes are dropped.
 */
public class Encrypt {

	public byte[] decrypt(String key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
		byte[] plain = cipher.doFinal(data);
		int len = plain.length;
		while (len > 0 && plain[len - 1] == 0) {
			len--;
		}
		return Arrays.copyOf(plain, len);
	}
}
