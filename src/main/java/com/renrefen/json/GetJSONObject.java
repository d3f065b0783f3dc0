package com.renrefen.json;

import android.os.Build;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSONObject through JSONParser, picking the connection method based on the SDK version.
 */

public class GetJSONObject {

    public static JSONObject getJSONObject(String url) throws IOException, JSONException {
        JSONObject jsonObject;
        JSONParser jsonParser = new JSONParser();

        // SDK levels above 8 fetch through HttpURLConnection; level 8 and below fall back to the
        // HttpClient path.
        if (Build.VERSION.SDK_INT > 8) {
            jsonObject = jsonParser.getJSONHttpURLConnection(url);
        } else {
            jsonObject = jsonParser.getJSONHttpClient(url);
        }

        return jsonObject;
    }

}
