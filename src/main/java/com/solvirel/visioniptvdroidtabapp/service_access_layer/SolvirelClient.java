/*
 * Each public command is one POST to base URL plus "/" plus the command name, with its arguments
 * sent as a URL-encoded form. The property is read on every call, so changing it redirects later
 * requests at once. Any IOException is logged and turns into a null stream, which callers must
 * handle.
 */
package com.solvirel.visioniptvdroidtabapp.service_access_layer;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts each command to the operator's server, whose base URL the system property
 * "solvirel.server" sets, and hands back the XML answer, or null when the server cannot be reached.
 */
public class SolvirelClient {

	public static InputStream loginUser(String email, String password, String deviceUDID) {
		return post("login", "email", email, "password", password, "udid", deviceUDID);
	}

	public static InputStream logoutUser(String sessionId) {
		return post("logout", "session", sessionId);
	}

	public static InputStream getUserChannels(String sessionId) {
		return post("channels", "session", sessionId);
	}

	public static InputStream keepAliveUser(String sessionId) {
		return post("keepalive", "session", sessionId);
	}

	private static InputStream post(String command, String... namesAndValues) {
		try {
			StringBuilder form = new StringBuilder();
			// Arguments alternate name, value, so their count must be even; an odd count throws
			// ArrayIndexOutOfBoundsException, which is not caught here. ("session", "a b") becomes
			// "session=a+b"; names are not encoded.
			for (int i = 0; i < namesAndValues.length; i += 2) {
				// A null value is sent as an empty field rather than the text "null".
				String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
				form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
			}
			URL url = new URL(System.getProperty("solvirel.server", "http://localhost:8080") + "/" + command);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Ten seconds each for connecting and for reading, so an unanswered server makes the
			// call fail with an IOException instead of hanging.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Enabling output makes HttpURLConnection send a POST.
			connection.setDoOutput(true);
			connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
			// An HTTP error status makes getInputStream throw IOException, so it also ends in
			// null.
			return connection.getInputStream();
		} catch (IOException e) {
			Log.e("SolvirelClient", command + ": " + e);
			return null;
		}
	}

}
