/*
 * Converts RSA keys to and from Base64 text. Public keys are read as X.509 encodings and private
 * keys as PKCS#8, and getKeyString Base64-encodes any key's encoded form. main is a round-trip
 * demo: it generates a 1024-bit pair, prints both keys, and encrypts a sample with the public key.
 * It then rebuilds the keys from their strings, decrypts with the rebuilt private key and prints
 * the text.
 */
package com.dorvazo.kinside.utils;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAHelper {
	public static void main(String[] args) throws Exception {
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
		keyPairGen.initialize(1024);
		KeyPair keyPair = keyPairGen.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

		String publicKeyString = getKeyString(publicKey);
		System.out.println("public:\n" + publicKeyString);
		String privateKeyString = getKeyString(privateKey);
		System.out.println("private:\n" + privateKeyString);

		// "RSA" alone leaves mode and padding to the provider's defaults.
		Cipher cip = Cipher.getInstance("RSA");
		String data = "我们都很好！邮件：@sina.com";
		byte[] btData = data.getBytes();
		cip.init(Cipher.ENCRYPT_MODE, publicKey);

		byte[] resultBytes = cip.doFinal(btData);
		// 加载配对密匙
		PublicKey pubKey = getPublicKey(publicKeyString);
		PrivateKey priKey = getPrivateKey(privateKeyString);
		// Decrypting with the private key rebuilt from its string shows that the text form
		// round-trips.
		cip.init(Cipher.DECRYPT_MODE, priKey);
		byte[] decBytes = cip.doFinal(resultBytes);
		publicKeyString = getKeyString(pubKey);
		System.out.println("public:\n" + publicKeyString);
		privateKeyString = getKeyString(priKey);
		System.out.println("private:\n" + privateKeyString);
		System.out.println(new String(decBytes));
	}

	// 得到公钥
	public static PublicKey getPublicKey(String key) throws Exception {
		// Throws on malformed Base64 or on bytes that are not an X.509 public key.
		byte[] keyBytes;
		// 此处为BASE64编码的公钥
		keyBytes = Base64.decode(key, Base64.DEFAULT);

		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}

	// 得到私钥
	public static PrivateKey getPrivateKey(String key) throws Exception {
		// The text must hold a PKCS#8 private key, as getKeyString produces from a PrivateKey.
		byte[] keyBytes;
		keyBytes = Base64.decode(key, Base64.DEFAULT);

		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PrivateKey privateKey = keyFactory.generatePrivate(keySpec);
		return privateKey;
	}

	public static String getKeyString(Key key) throws Exception {
		byte[] keyBytes = key.getEncoded();
		// Base64.DEFAULT inserts line breaks into long output; Base64.decode with DEFAULT accepts
		// them when reading keys back.
		String s = Base64.encodeToString(keyBytes, Base64.DEFAULT);
		return s;
	}
}
