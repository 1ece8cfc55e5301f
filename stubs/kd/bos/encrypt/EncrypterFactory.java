package kd.bos.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// 替身：主机平台的加密工厂，AES 用 javax.crypto
public class EncrypterFactory {
	public static AesEncrypter getAesEncrypter() {
		return new AesEncrypter();
	}

	public static class AesEncrypter {
		/** 取密钥前 bits/8 个字节，ECB、PKCS5 填充，结果为 Base64 文本 */
		public String encrypt(String text, String key, int bits) {
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), bits / 8);
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
				return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
			} catch (Exception ex) {
				throw new IllegalStateException(ex);
			}
		}
	}
}
