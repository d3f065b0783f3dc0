/*
 * Signs a user in by mobile number and password. The login button's listener checks that both
 * fields are non-empty and then runs the Login task. Its background step probes connectivity,
 * calls the login endpoint through UserFunctions and, on success, stores the returned user in the
 * local DatabaseHandler. The task passes its outcome to onPostExecute through the shared fields
 * login and noInternetConnection, which then opens MyAccount, shows the credential error or
 * switches to the offline screen. Firebase Analytics events are logged for a successful login and
 * for the create-account link.
 */
package com.renrefen.sign.in;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrefen.MainActivity;
import com.renrefen.NoInternetConnectionForSelectDistrictMarket;
import com.renrefen.R;
import com.renrefen.gcm.gcm.GcmIntentService;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.my_account.MyAccount;
import com.renrefen.sign.up.SignUpFragmentActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.http.ConnectionClosedException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * Keys read from the login response: KEY_SUCCESS holds a numeric string where 1 means the
     * credentials were accepted, and the remaining keys are read from the first object of the
     * "user" array.
     */
    public static String KEY_SUCCESS = "success";
    public static String KEY_ERROR = "error";
    public static String KEY_ERROR_MSG = "error_msg";
    public static String KEY_UID = "uid";
    public static String KEY_MOBILE_NUMBER = "mobile_number";
    public static String KEY_AUTH_TOKEN = "auth_token";
    public static String KEY_CREATED_AT = "created_on";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_FIREBASE_TOKEN = "firebase_token";

    /**
     * Built once in onCreate with the extra whichClassToCall set to 2, and launched by
     * noInternetConnection().
     */
    Intent goToNoInternetConn;
    /**
     * Copied from the two EditTexts on each login click and read by the background task, so they
     * are set before Login executes.
     */
    String f_mobile_number, l_password;
    EditText mobileNumber, password;
    TextView loginErrorMsg;
    Button btnLogin;
    UserFunctions userFunction;
    private ProgressDialog pDialog;
    DatabaseHandler db;
    ConnectivityManager cm;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Outcome flags written by Login.doInBackground and read in onPostExecute. Despite its name,
     * noInternetConnection is true when the connectivity probe returned 200, and false on the
     * failure paths, including a JSON parse error.
     */
    boolean login = false, noInternetConnection = false;
    /**
     * Holds the "user" array from the last successful response; only element 0 is read.
     */
    JSONArray sellerDetail = null;
    UserFunctions userFaction = new UserFunctions();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);

        // Used by the background task to check for an active network before any HTTP request is
        // made.
        cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        db = new DatabaseHandler(getApplicationContext());
        userFunction = new UserFunctions();
        /*Initializing FireBase*/
        FirebaseApp.initializeApp(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        goToNoInternetConn = new Intent(this, NoInternetConnectionForSelectDistrictMarket.class);
        goToNoInternetConn.putExtra("whichClassToCall", 2);

        mobileNumber = (EditText) findViewById(R.id.login_mobile_number);
        password = (EditText) findViewById(R.id.login_password);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        loginErrorMsg = (TextView) findViewById(R.id.login_error_display);

        // Link to Register Screen
        TextView registerScreen = (TextView) findViewById(R.id.link_to_register);
        registerScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),
                        SignUpFragmentActivity.class);
                startActivity(i);
                // Logs the CreateAccountButton event after starting sign-up; finish() is not
                // called, so login stays on the back stack.
                recordImage();
            }
        });
        btnLogin.setOnClickListener(whenLoginButtonIsClicked);

    }

    View.OnClickListener whenLoginButtonIsClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            f_mobile_number = mobileNumber.getText().toString();
            l_password = password.getText().toString();
            // An empty mobile number is reported first; the password is checked only when a number
            // is present, so at most one field error is shown per click.
            if (f_mobile_number.equals("") && !f_mobile_number.equals(null)) {
                mobileNumber.setError("Please enter your Mobile Number");
            } else if (l_password.equals("") && !l_password.equals(null)) {
                password.setError("Please enter your Password");
            } else {
                // A fresh Login instance each click, because an AsyncTask instance can execute
                // only once.
                new Login().execute();
            }

        }
    };

    /**
     * Opens the MyAccount screen after a successful login.
     */
    private void goToStartSellingPage() {
        Intent myAccount = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(new Intent(this, MyAccount.class));

    }

    /**
     * Starts GcmIntentService with the extra key=register; called from the background task before
     * the login request and again in onPostExecute after success.
     */
    private void registerGCM() {
        Intent gcm = new Intent(LoginActivity.this, GcmIntentService.class);
        gcm.putExtra("key", "register");
        startService(gcm);
    }

    /**
     * finish() removes the login screen from the back stack once the offline screen is started.
     */
    private void noInternetConnection() {
        startActivity(goToNoInternetConn);
        finish();

    }

    /**
     * Shown when the response was null, lacked a success value of 1, or otherwise left login false
     * while the probe succeeded.
     */
    private void userDoesNotExit() {
        loginErrorMsg.setText("Incorrect mobileNumber/password");
        loginErrorMsg.setTextColor(getResources().getColor(R.color.red_color));
        Log.i("loginErrorMsg", "Incorrect username/password");

    }

    // CHECKING IF JSON IS NOT NULL
    public static boolean converJsonToString(JSONObject jsonObject) {
        // A null argument makes toString throw NullPointerException, which is caught and leaves
        // check false; any other exception is handled the same way.
        boolean check = false;
        try {
            jsonObject.toString();
            if(jsonObject.toString()!=null){
                check = true;
            } else {
                check = false;
            }
        } catch(Exception e) {
        }
        return check;
    }

    /**
     * Logs LoginButton with the user name and id taken from the server response; called only after
     * the user row is stored.
     */
    private void recordImageView(String username, String user_id) {
        Bundle bundle = new Bundle();
        bundle.putString("LoginUserName", username);
        bundle.putString("LoginUserId", user_id);
        mFirebaseAnalytics.logEvent("LoginButton", bundle);
    }
    private void recordImage() {
        Bundle bundle = new Bundle();
        bundle.putString("Clicked", "Create Account");
        mFirebaseAnalytics.logEvent("CreateAccountButton", bundle);
    }

    /**
     * onPreExecute shows a non-cancelable spinner, doInBackground does all network work and sets
     * the outcome flags, and onPostExecute dismisses the dialog and routes the user.
     */
    class Login extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Logging...");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Without an active connected network no request is made and noInternetConnection
            // becomes false, so onPostExecute opens the offline screen.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                try {
                    URL url = null;

                    // Reachability probe: only an HTTP 200 from this URL counts as online, and any
                    // other status sends the user to the offline screen. The 3000 ms timeout
                    // bounds connection setup only.
                    url = new URL("http://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {

                        noInternetConnection = true;
                        String selectedMobileNumber = f_mobile_number;
                        String selectedPassword = l_password;
                        Log.d("Button", "Login");
                        registerGCM();
                        // Blocking network call on this worker thread; a null result is turned
                        // into login = false by converJsonToString.
                        JSONObject json = userFunction.loginUser(selectedMobileNumber, selectedPassword);
                        if(converJsonToString(json)){

                            try {
                                // getString throws JSONException when the key is absent rather
                                // than returning null, so a missing success key goes to the catch
                                // below.
                                if (json.getString(KEY_SUCCESS) != null) {
                                    String res = json.getString(KEY_SUCCESS);
                                    Log.i("res", "NUMBER  " + res);

                                    // Example: success "1" logs the user in, while "0" sets login
                                    // false. A non-numeric value throws NumberFormatException,
                                    // which the outer catch (Exception) turns into
                                    // noInternetConnection = false.
                                    if (Integer.parseInt(res) == 1) {
                                        sellerDetail = json.getJSONArray("user");
                                        JSONObject json_user = sellerDetail.getJSONObject(0);
                                        // Called before addUser, so the previous session is logged
                                        // out before the new user's row is written.
                                        userFunction.logoutUser(getApplicationContext());
                                        // Arguments go in this order: mobile number, auth token,
                                        // uid, user name, firebase token, creation time. Any
                                        // missing key throws JSONException, which routes to the
                                        // offline screen rather than the credential error.
                                        db.addUser(json_user.getString(KEY_MOBILE_NUMBER), json_user.getString(KEY_AUTH_TOKEN), json_user.getString(KEY_UID), json_user.getString(KEY_USER_NAME), json_user.getString(KEY_FIREBASE_TOKEN), json_user.getString(KEY_CREATED_AT));

                                        login = true;
                                        recordImageView(json_user.getString(KEY_USER_NAME), json_user.getString(KEY_UID));
                                        // Ends the login activity from here; onPostExecute still
                                        // runs afterwards and starts MyAccount.
                                        finish();
                                    } else {
                                        login = false;

                                    }
                                } else {
                                    login = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed response is treated like a network failure: the user
                                // sees the offline screen, not the credential error.
                                noInternetConnection = false;
                            }

                        } else {
                            login = false;
                        }

                    } else {
                        noInternetConnection = false;
                    }
                }catch (MalformedURLException e) {
                    e.printStackTrace();
                }catch (ConnectionClosedException |SocketTimeoutException e){
                noInternetConnection = false;
            }catch (IOException e) {
                    noInternetConnection = false;
                }  catch (Exception e) {
                    noInternetConnection = false;
                }

            } else
            {noInternetConnection = false;
                }
            return null;
        }
        @Override
        protected void onPostExecute (String file_url){
            // Dismissed before routing, on both branches.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            if (noInternetConnection) {
                // login is true only when success was 1 and the user row was stored without a JSON
                // error.
                if (login) {
                    registerGCM();
                    goToStartSellingPage();
                    Log.i("login", "true");
                } else {
                    Log.i("login", "false");
                    userDoesNotExit();
                }
            } else {
                noInternetConnection();
                Log.i("noInternetConnection", "no internet connection");
            }
        }

    }

}
