package com.lannevio.to7ftal3roos;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON document over HTTP, as CommonUtils probes the same server.
 */
public class JSONfunctions {

	/**
	 * @return the JSONObject of the body at url, or an empty one when it can't be fetched or parsed,
	 * so that callers meet a JSONException when they read it
	 */
	public static JSONObject getJSONfromURL(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Only connecting is limited to one second. Reading the body has no timeout.
			connection.setConnectTimeout(1000);
			// A status of 400 or above makes getInputStream throw, so that case also ends below
			// with an empty object.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = in.read(buffer)) > 0) {
				body.write(buffer, 0, length);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("log_tag", "Error getting JSON " + e.toString());
			return new JSONObject();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
