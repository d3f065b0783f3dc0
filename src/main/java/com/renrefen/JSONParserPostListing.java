/*
 * Form-encodes the parameters, then either writes them as the body of a POST or appends them to
 * the URL. It reads the reply and parses it as one JSON object, rethrowing parse failures as
 * IOException.
 */
package com.renrefen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like JSONParser, but "POST" sends the parameters as a form body; any other method puts them in
 * the query string. A failed request or a reply that is not JSON throws IOException, which the
 * callers treat as no connection.
 */
public class JSONParserPostListing {

	public JSONObject makeHttpRequest(String url, String method,
			List<NameValuePair> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			// No leading ?, because the same string serves as the body: [("id","7"),("q","a b")]
			// becomes id=7&q=a+b.
			query.append(i == 0 ? "" : "&")
					.append(URLEncoder.encode(params.get(i).getName(), "UTF-8"))
					.append("=")
					.append(URLEncoder.encode(String.valueOf(params.get(i).getValue()), "UTF-8"));
		}
		HttpURLConnection connection;
		// The comparison is case-sensitive, so only exactly "POST" sends a body.
		if (method.equals("POST")) {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// setDoOutput must precede getOutputStream, and writing a body makes HttpURLConnection
			// send POST.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		} else {
			connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
		}
		StringBuilder reply = new StringBuilder();
		// HttpURLConnection throws IOException here for an error status, so a 404 or 500 reply
		// reaches the caller as a failure.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream(), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				reply.append(line).append("\n");
			}
			return new JSONObject(reply.toString());
		} catch (JSONException e) {
			throw new IOException("reply is not JSON: " + url, e);
		} finally {
			reader.close();
			connection.disconnect();
		}
	}
}
