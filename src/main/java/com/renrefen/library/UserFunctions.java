/*
 * Sends login and registration requests as form parameters through JSONParserPostListing, each
 * tagged with a "tag" field naming the action, and returns the parsed reply without reading it.
 * Sign-in state comes only from the local DatabaseHandler table, which these methods read or clear
 * but never fill, so storing the user after a login is the caller's job.
 */
package com.renrefen.library;

import android.content.Context;

import com.renrefen.JSONParserPostListing;
import com.renrefen.utils.Constants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Account calls to the server (blocking: call them off the UI thread; a failed request throws
 * IOException) and the local signed-in state kept by DatabaseHandler.
 */
public class UserFunctions {

    private static String loginURL = Constants.SERVER + "/renrefen/login.php";
    private static String registerURL = Constants.SERVER + "/renrefen/register.php";

    private static String login_tag = "login";
    private static String register_tag = "register";

    private JSONParserPostListing jsonParser = new JSONParserPostListing();

    // Reply: {success, user:[{mobile_number, auth_token, uid, user_name, firebase_token, created_on}]}
    public JSONObject loginUser(String mobileNumber, String password) throws IOException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", login_tag));
        params.add(new BasicNameValuePair("mobile", mobileNumber));
        params.add(new BasicNameValuePair("password", password));
        // The credentials go as POST form fields, and the reply is returned without checking its
        // success flag.
        return jsonParser.makeHttpRequest(loginURL, "POST", params);
    }

    /**
     * params: what the sign-up steps saved (mobile_number, first_name, ... gender); the reply has
     * the login reply's shape.
     */
    public JSONObject registerUser(List<NameValuePair> params) throws IOException {
        // The tag goes in at index 0 of the caller's own list, so the list changes in place, and a
        // list used again would carry two tags.
        params.add(0, new BasicNameValuePair("tag", register_tag));
        return jsonParser.makeHttpRequest(registerURL, "POST", params);
    }

    // A stored user row means the user is signed in.
    public boolean isUserLoggedIn(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        // A new helper is created on each call; with one or more rows the result is true, so a
        // duplicate addUser still reads as signed in.
        return db.getRowCount() > 0;
    }

    // Removes the stored user only.
    public void logoutUser(Context context) {
        DatabaseHandler db = new DatabaseHandler(context);
        db.resetTables();
    }
}
