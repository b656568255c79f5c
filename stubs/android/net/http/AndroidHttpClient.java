// Stand-in for android.net.http.AndroidHttpClient (gone from the Android SDK): hands every request on
// to Apache httpclient's DefaultHttpClient, with the given user agent.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

@SuppressWarnings("deprecation")
public final class AndroidHttpClient extends DefaultHttpClient {

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		// The real AndroidHttpClient.newInstance also sets connection and socket timeouts and
		// turns off redirect following; this one sets only the user agent and keeps
		// DefaultHttpClient's defaults.
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}
}
