/*
 * Checks the Security sign scheme. encryption gives Base64 of the JSON with an added sign, and
 * decryption returns the JSON only while that sign still matches the values and the key. It gives
 * null for a changed value, another key or input that is not Base64, and the _tg pair carries both
 * fields through a round trip.
 */
package com.dorvazo.kinside.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

	@Test
	public void signedPayloadVerifiesAndTamperedOneIsRefused() throws Exception {
		String payload = Security.encryption("k3y", "{\"uid\":\"42\",\"amount\":\"6\"}", null);
		JSONObject signed = new JSONObject(new String(Base64.decode(payload, Base64.DEFAULT)));
		// sign = md5 of the values in key order joined by '.', then the key
		assertEquals(Security.getMD5("6.42k3y", "UTF-8"), signed.getString("sign"));
		assertEquals("42", new JSONObject(Security.decryption("k3y", payload, null)).getString("uid"));

		// The old sign stays while the amount changes, so it no longer matches the values.
		signed.put("amount", "600");
		String tampered = Base64.encodeToString(signed.toString().getBytes("UTF-8"), Base64.DEFAULT);
		assertNull(Security.decryption("k3y", tampered, null));
		assertNull(Security.decryption_tg("other", payload, null));
		assertNull(Security.decryption("k3y", "not base64!", null));
		String tg = Security.decryption_tg("k3y", Security.encryption_tg("k3y", "{\"a\":\"1\",\"b\":\"2\"}", null), null);
		assertEquals("1", new JSONObject(tg).getString("a"));
		assertEquals("2", new JSONObject(tg).getString("b"));
	}
}
