/*
 * Creates a test seller on the server and signs them in on the device. signIn registers a random
 * mobile number, takes the first user in the reply and writes that user into the local
 * DatabaseHandler, so the app sees a signed-in seller. list posts produce for that uid straight to
 * the server. call turns alternating name and value strings into form parameters for
 * JSONParserPostListing.
 */
package com.renrefen.selling;

import android.content.Context;

import com.renrefen.JSONParserPostListing;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * A seller registered afresh on the test server (so reruns start clean) and signed in on the device.
 */
final class Seller {

    final String uid;
    final String mobile;

    private Seller(String uid, String mobile) {
        this.uid = uid;
        this.mobile = mobile;
    }

    static Seller signIn(Context context) throws Exception {
        // 10000000 + nextInt(90000000) lies in 10000000..99999999, so the number is always "07"
        // plus eight digits; a draw of 5 gives "0710000005".
        String mobile = "07" + (10000000 + new Random().nextInt(90000000));
        // The reply must hold a non-empty "user" array, or the JSON calls throw and the test fails
        // here.
        JSONObject user = call("POST", "/renrefen/register.php", "tag", "register", "mobile_number", mobile,
                "first_name", "Sam", "last_name", "Seller", "password", "pass1234", "district", "Kampala",
                "market", "Owino").getJSONArray("user").getJSONObject(0);
        // The empty argument is passed where MyTrainingTest.signIn passes a firebase token.
        new DatabaseHandler(context).addUser(mobile, user.getString("auth_token"), user.getString("uid"),
                user.getString("user_name"), "", user.getString("created_on"));
        return new Seller(user.getString("uid"), mobile);
    }

    /** Lists produce for this seller on the server, as a post from the app would. */
    void list(String title) throws Exception {
        call("POST", "/api/create_produce", "tag", "produce", "uid", uid, "title", title, "quantity", "10",
                "price", "500", "units", "Kg", "date", "2030-01-01");
    }

    static JSONObject call(String method, String path, String... pairs) throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Reads pairs two at a time, so an odd count throws on the last name, which has no value.
        for (int i = 0; i < pairs.length; i += 2) {
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        }
        return new JSONParserPostListing().makeHttpRequest(Constants.SERVER + path, method, params);
    }
}
