/*
 * Fetches a URL with a GET and parses the whole reply body as one JSON object, in two ways.
 * Neither sets timeouts or headers.
 */
package com.renrefen.json;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSONObject from a URL, through HttpURLConnection or, on old platforms, the Apache
 * client. Network and parse failures reach the caller.
 */
public class JSONParser {

    public JSONObject getJSONHttpURLConnection(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        StringBuilder reply = new StringBuilder();
        // HttpURLConnection's getInputStream throws IOException for error statuses, so those
        // replies never reach the parser; the body is decoded as UTF-8 whatever charset it
        // declares.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined again with "\n", which JSON treats as whitespace, so parsing is
                // unchanged.
                reply.append(line).append("\n");
            }
        } finally {
            reader.close();
            connection.disconnect();
        }
        return new JSONObject(reply.toString());
    }

    public JSONObject getJSONHttpClient(String url) throws IOException, JSONException {
        // EntityUtils uses the entity's declared charset and falls back to UTF-8 when none is
        // given; the status code isn't checked, so an error page that isn't JSON surfaces as
        // JSONException.
        return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity(), "UTF-8"));
    }
}
