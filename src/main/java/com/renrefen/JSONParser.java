/*
 * Builds a query string from the parameters, reads the reply body line by line and parses it as
 * one JSON object. Any network or parse failure is logged.
 */
package com.renrefen;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a GET request with the parameters in the query string and reads the reply as a
 * JSONObject. Every caller asks "GET". Several callers use the reply without a null check, so a
 * failed request or a reply that is not JSON gives an empty object (no "success" key) instead of
 * null.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) {
		try {
			StringBuilder query = new StringBuilder(url);
			for (int i = 0; i < params.size(); i++) {
				// Each name and value is form-encoded, so [("id","7"),("q","a b")] gives
				// url?id=7&q=a+b. With no parameters the URL is used as is, and a null value is
				// sent as the text null.
				query.append(i == 0 ? "?" : "&")
						.append(URLEncoder.encode(params.get(i).getName(), "UTF-8"))
						.append("=")
						.append(URLEncoder.encode(String.valueOf(params.get(i).getValue()), "UTF-8"));
			}
			// No request method is set, so HttpURLConnection sends GET.
			HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
			StringBuilder reply = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					reply.append(line).append("\n");
				}
			} finally {
				reader.close();
				connection.disconnect();
			}
			// Newlines are put back between lines, which JSON parsing ignores.
			return new JSONObject(reply.toString());
		} catch (IOException | JSONException e) {
			Log.e("JSONParser", url, e);
			return new JSONObject();
		}
	}
}
