/*
 * Signs JSON payloads with an MD5 hash and wraps them in Base64, and checks that hash when a
 * payload comes back. The signing methods parse a JSON object and drop any existing "sign". They
 * sort the remaining keys, collect the values as strings in that order, and pass them to getSign,
 * which joins them with "." and appends the key before hashing. The hash is stored back as "sign"
 * and the whole object is Base64-encoded in the given charset. The decryption methods reverse
 * this: decode, take out "sign", rebuild the hash the same way, and return the decoded text only
 * when both hashes match, otherwise null.
 */
package com.dorvazo.kinside.security;

import android.util.Base64;
import android.util.Log;

import com.dorvazo.kinside.utils.KLog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Security {
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance
	 * handed out by getInstance.
	 */
	private static Security mSecurity = new Security();

	private Security() {

	}

	public static Security getInstance() {
		return mSecurity;
	}

	/**
	 * Same check as decryption, but a null hash (getMD5 failing) is treated as a mismatch, and
	 * nothing is logged.
	 */
	public static String decryption_tg(String key, String data, String charset) {
		if (charset == null) {
			charset = "UTF-8";
		}
		JSONObject dataObject;
		try {
			// Base64.decode throws IllegalArgumentException on malformed input, which the catch
			// below turns into a null result. The bytes become a String in the platform default
			// charset; the charset argument only affects hashing.
			String decode = new String(Base64.decode(data, Base64.DEFAULT));
			dataObject = new JSONObject(decode);
			// Throws when the payload carries no sign
			String oldSign = dataObject.getString("sign");
			dataObject.remove("sign");
			Iterator<String> iterator = dataObject.keys();
			ArrayList<String> keyList = new ArrayList<String>();
			while (iterator.hasNext()) {
				keyList.add(iterator.next());
			}
			// Sorting makes the value order independent of JSON key iteration order, so both sides
			// build the same string: {"b":"2","a":"1"} yields values "1","2".
			Collections.sort(keyList, new MyComparator());
			ArrayList<String> valueList = new ArrayList<String>();
			for (String k : keyList) {
				// getString coerces numbers and booleans to their text form, so {"n":5} hashes as
				// "5".
				valueList.add(dataObject.getString(k));
			}
			String newSign = getSign(key, valueList, charset);
			if (newSign == null || !newSign.equals(oldSign)) {
				return null;
			}
			// Returns the decoded text as received, with its "sign" field still in it.
			return decode.toString();
		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String decryption(String key, String data, String charset) {
		if (charset == null) {
			charset = "UTF-8";
		}
		JSONObject dataObject;
		try {
			String decode = new String(Base64.decode(data, Base64.DEFAULT));
			dataObject = new JSONObject(decode);
			String oldSign = dataObject.getString("sign");
			dataObject.remove("sign");
			Iterator<String> iterator = dataObject.keys();
			ArrayList<String> keyList = new ArrayList<String>();
			while (iterator.hasNext()) {
				keyList.add(iterator.next());
			}
			Collections.sort(keyList, new MyComparator());
			ArrayList<String> valueList = new ArrayList<String>();
			for (String k : keyList) {
				valueList.add(dataObject.getString(k));
			}
			String newSign = getSign(key, valueList, charset);
			Log.e("sign2::", newSign);
			// Only the signature is compared; the payload's fields are not checked in any other
			// way.
			if (!newSign.equals(oldSign)) {
				return null;
			}
			KLog.d(KLog.Tag.KSECURITY,
					"decryption dataObject: " + decode.toString());
			return decode.toString();
		} catch (JSONException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Checks that data parses as a JSON array, then re-serialises it and Base64-encodes it in
	 * charset; no sign is added.
	 */
	public static String encryption_array(String key, String data,
			String charset) {
		if (charset == null) {
			charset = "UTF-8";
		}
		JSONArray dataObject;
		try {
			dataObject = new JSONArray(data);
			KLog.d(KLog.Tag.KSECURITY,
					"encryption dataObject: " + dataObject.toString());
			return Base64.encodeToString(
					dataObject.toString().getBytes(charset),
					Base64.DEFAULT).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String encryption_tg(String key, String data, String charset) {
		if (charset == null) {
			charset = "UTF-8";
		}
		JSONObject dataObject;
		try {
			dataObject = new JSONObject(data);
			// An incoming "sign" is removed first so it never feeds into the new hash.
			dataObject.remove("sign");

			Iterator<String> iterator = dataObject.keys();

			ArrayList<String> keyList = new ArrayList<String>();
			while (iterator.hasNext()) {
				keyList.add(iterator.next());
			}
			Collections.sort(keyList, new MyComparator());
			ArrayList<String> valueList = new ArrayList<String>();
			for (String k : keyList) {
				valueList.add(dataObject.getString(k));
			}
			dataObject.put("sign", getSign(key, valueList, charset));
			KLog.d(KLog.Tag.KSECURITY,
					"encryption dataObject: " + dataObject.toString());
			return Base64.encodeToString(
					dataObject.toString().getBytes(charset),
					Base64.DEFAULT).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same steps as encryption_tg; the returned Base64 text is what decryption accepts.
	 */
	public static String encryption(String key, String data, String charset) {
		if (charset == null) {
			charset = "UTF-8";
		}
		JSONObject dataObject;
		try {
			dataObject = new JSONObject(data);
			dataObject.remove("sign");

			Iterator<String> iterator = dataObject.keys();

			ArrayList<String> keyList = new ArrayList<String>();
			while (iterator.hasNext()) {
				keyList.add(iterator.next());
			}
			Collections.sort(keyList, new MyComparator());
			ArrayList<String> valueList = new ArrayList<String>();
			for (String k : keyList) {
				valueList.add(dataObject.getString(k));
			}
			String newSign = getSign(key, valueList, charset);
			dataObject.put("sign", newSign);
			KLog.d(KLog.Tag.KSECURITY,
					"encryption dataObject: " + dataObject.toString());
			return Base64.encodeToString(
					dataObject.toString().getBytes(charset),
					Base64.DEFAULT).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Natural String order by UTF-16 code units, case-sensitive, so "B" sorts before "a".
	 */
	private static class MyComparator implements Comparator<String> {

		@Override
		public int compare(String o1, String o2) {
			return o1.compareTo(o2);
		}
	}

	/**
	 * Example: values ["1","2"] and key "k" give "1.2" then "1.2k", which is hashed. An empty list
	 * stays "", so only the key is hashed.
	 */
	private static String getSign(String key, List<String> list, String charset) {
		StringBuilder signBuilder = new StringBuilder();
		for (String value : list) {
			signBuilder.append(value + ".");
		}
		String sign = signBuilder.toString();
		// Drop the trailing separator
		sign = "".equals(sign) ? sign.substring(0, sign.length())
				: sign.substring(0, sign.length() - 1);
		// Logs the joined values before the key is added.
		KLog.d(KLog.Tag.KSECURITY, "encryption list: " + sign);
		// The key is appended with no separator after the last value.
		sign += key;
		return getMD5(sign, charset);
	}

	/**
	 * Returns 32 lowercase hex characters, or null on any exception, such as an unsupported
	 * charset or a null value.
	 */
	public static String getMD5(String value, String charset) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		byte[] btInput = null;
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(value.getBytes(charset));
			btInput = mdInst.digest();

			char str[] = new char[32];
			int k = 0;
			for (int i = 0; i < 16; i++) {
				byte byte0 = btInput[i];
				// The high nibble comes first. Shifting the byte widens it to int with sign
				// extension, and & 0xf keeps four bits, so 0xA7 becomes 'a','7'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
