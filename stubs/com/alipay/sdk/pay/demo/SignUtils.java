// Stand-in for the Alipay demo's SignUtils: signs with SHA1withRSA using the PKCS#8 private key given (base64,
// PEM header lines allowed) and returns the signature in base64; "" when the key is empty or not usable.
package com.alipay.sdk.pay.demo;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	private static final String ALGORITHM = "RSA";
	private static final String SIGN_ALGORITHM = "SHA1withRSA";

	public static String sign(String content, String privateKey) {
		if (content == null || privateKey == null) {
			return "";
		}
		StringBuilder key = new StringBuilder();
		for (String line : privateKey.split("\n")) {
			if (!line.trim().startsWith("-----")) {
				key.append(line.trim());
			}
		}
		if (key.length() == 0) {
			return "";
		}
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(
					key.toString(), Base64.DEFAULT));
			PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(spec);
			Signature signature = Signature.getInstance(SIGN_ALGORITHM);
			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
