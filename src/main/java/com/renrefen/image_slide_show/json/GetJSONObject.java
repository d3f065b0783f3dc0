package com.renrefen.image_slide_show.json;

import android.os.Build;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the HTTP fetch path by platform level. Both paths live on JSONParser, and network or JSON
 * parse failures reach the caller unchanged.
 */
public class GetJSONObject {

    /**
     * Function to get json object form url.
     *
     * @param url The url from we need to get json object.
     * @return JSONObject.
     */
    public static JSONObject getJSONObject(String url) throws IOException, JSONException {
        JSONObject jsonObject;
        JSONParser jsonParser = new JSONParser();

        if (Build.VERSION.SDK_INT > 8)
//            newer than API level 8, use http connection
            jsonObject = jsonParser.getJSONHttpURLConnection(url);
        else
//            API level 8 or older, use http Client
            jsonObject = jsonParser.getJSONHttpClient(url);

        return jsonObject;
    }
}
