/*
 * Exposes JSON callbacks that a WebView page can call, since the methods marked
 * @JavascriptInterface are reachable from page scripts; WebViewRenreFenTV registers it as
 * "PaymentsStatus". A login or registration result replaces the locally stored user and starts GCM
 * registration. A payment result builds a Training, opens its dashboard and records it in the
 * training database once. Both callbacks show the JSON "message" as a toast whether the status is
 * true or false. A missing "status" or "message" only prints a stack trace.
 */
package com.renrefen.agronomy.view_custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.renrefen.agronomy.module.db.impl.DbHelperTraining;
import com.renrefen.gcm.gcm.GcmIntentService;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.local_server.api.model.Training;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
import com.renrefen.sign.in.LoginActivity;
import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInterface {
    /**
     * Used for toasts and for starting activities and services; it must stay valid for as long as
     * the page can call back.
     */
    Context mContext;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void saveLoginOrRegInfoToSqlite(String jsonString) {

        UserFunctions userFunction = new UserFunctions();
        DatabaseHandler db = new DatabaseHandler(FacebookSdk.getApplicationContext());

        try {

            JSONObject user_obj = new JSONObject(jsonString);
            boolean status = user_obj.getBoolean("status");
            if(status) {
                Toast.makeText(mContext, user_obj.getString("message"),Toast.LENGTH_SHORT).show();
                // Runs before the fields below are read, so if any of them is missing the
                // JSONException comes after the logout; then no user is added and GCM is not
                // started.
                userFunction.logoutUser(FacebookSdk.getApplicationContext());
                db.addUser(user_obj.getString(LoginActivity.KEY_MOBILE_NUMBER),
                        user_obj.getString(LoginActivity.KEY_AUTH_TOKEN),
                        user_obj.getString(LoginActivity.KEY_UID),
                        user_obj.getString("user_name"),
                        user_obj.getString("firebase_token"),
                        user_obj.getString(LoginActivity.KEY_CREATED_AT));
                // Runs only after addUser returned, so registration follows the new user being
                // stored.
                registerGCM();}
            else { Toast.makeText(mContext, user_obj.getString("message"),Toast.LENGTH_SHORT).show(); }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private void registerGCM() {
        // Built from the Facebook SDK's application context but started through mContext; the
        // service receives "register" under "key".
        Intent gcm = new Intent(FacebookSdk.getApplicationContext(), GcmIntentService.class);
        gcm.putExtra("key", "register");
        mContext.startService(gcm);
    }




    /*Method to handle Training payments*/
    @JavascriptInterface
    public void paymentsStatus(String jsonString) {
        try {
            JSONObject training_obj = new JSONObject(jsonString);
            boolean status = training_obj.getBoolean("status");
            if(status) {

                // getModel never throws, so a payload with missing training fields still reaches
                // the dashboard and the database as a partly filled Training.
                Training model = getModel(training_obj);
                Toast.makeText(mContext, training_obj.getString("message"),Toast.LENGTH_SHORT).show();
                // The dashboard is opened before the database insert, and both run on the thread
                // that delivered the call.
                showCourseDashboard(mContext, model, true);
                addTrainingToDb(model);}
            else { Toast.makeText(mContext, training_obj.getString("message"),Toast.LENGTH_SHORT).show(); }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the six fields in order, and the first missing key stops the copy. For example, JSON
     * without "category" sets the id, title, url and path but leaves the category and institute
     * unset, and the error is logged.
     */
    public static Training getModel(JSONObject training_obj) {

        Training model = new Training();

        try {
            model.setId(training_obj.getString("training_id"));
            model.setTitle(training_obj.getString("title"));
            // "image_url" goes to setUrl and "training_url" goes to setPath.
            model.setUrl(training_obj.getString("image_url"));
            model.setPath(training_obj.getString("training_url"));
            model.setCategory(training_obj.getString("category"));

            model.setInstitute(training_obj.getString("institute"));


        } catch (JSONException e) {
            Log.e("paymentsStatus", "json parsing error: " + e.getMessage());
        }

        return model;
    }


    public void showCourseDashboard(Context cxt, Training model, boolean am) {
        // This layout is the one TrainingOutline reads: a "bundle" extra holding "course_data".
        Bundle args = new Bundle();
        args.putSerializable("course_data", model);
        args.putBoolean("announcements", am);

        try {
            Intent intent = new Intent(cxt, TrainingDashboardActivity.class);
            intent.putExtra("bundle", args);
            // REORDER_TO_FRONT brings a dashboard already in the task forward instead of stacking
            // another.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            cxt.startActivity(intent);
        } catch (Exception e) {
            // Launch failures are printed and swallowed, so the caller still goes on to
            // addTrainingToDb.
            e.printStackTrace();
        }
    }



    public void addTrainingToDb(Training model) {
        DbHelperTraining data = new DbHelperTraining(mContext);
        // The id check means repeated payment callbacks for the same training store only one row.
        if (!data.CheckIsDataAlreadyInDBorNot(model.getId())) {
            data.addTrainings(model);
        }
    }

    @JavascriptInterface
    public void addAnotherItem() {
             Intent intent = new Intent(mContext, DisplayFragmentsFromMyAccount.class);
             mContext.startActivity(intent);
     }



}
