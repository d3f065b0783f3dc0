/*
 * Each test builds LoginActivity, fills the mobile and password fields and clicks the login
 * button. It then checks what follows: the next started intent, the error text, the field errors,
 * or the user row DatabaseHandler holds. Robolectric only records started activities, so a test
 * that goes on builds the next screen from the intent waitForStarted returns. The database read
 * back belongs to the same application object the activities run in.
 */
package com.renrefen.account;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomNavigationView;
import android.widget.EditText;
import android.widget.TextView;


import com.renrefen.NoInternetConnectionForSelectDistrictMarket;
import com.renrefen.R;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.my_account.MyAccount;
import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.sign.in.LoginActivity;
import com.renrefen.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Signing in through LoginActivity against the server, and the paths LoginActivity checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Builds a fresh LoginActivity with no intent and submits the form once; callers check the
     * outcome themselves.
     */
    private LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void signInFromHomeOpensMyAccountAndStoresTheUser() throws Exception {
        NavigationDrawerHome home = Robolectric.buildActivity(NavigationDrawerHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu()
                .performIdentifierAction(R.id.navigation_profile, 0);
        // With no user stored, the profile item leads to LoginActivity; its intent is passed on
        // below so the login screen gets whatever home put in it.
        Intent toLogin = waitForStarted(LoginActivity.class);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_mobile_number)).setText("0700000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("pass1234");
        login.findViewById(R.id.btnLogin).performClick();

        waitForStarted(MyAccount.class);
        // The stored row must carry the uid and name of this account, which shows a successful
        // login writes the user to the database.
        assertEquals("1", new DatabaseHandler(app).getUserDetails().get("uid"));
        assertEquals("Test Farmer", new DatabaseHandler(app).getUserDetails().get("name"));
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        final LoginActivity login = login("0700000001", "wrong-password");
        final TextView error = (TextView) login.findViewById(R.id.login_error_display);
        // The reply arrives asynchronously, so the test waits until the error view has any text
        // before comparing it.
        TestSupport.waitFor(() -> error.getText().length() > 0);
        assertEquals("Incorrect mobileNumber/password", error.getText().toString());
        // A refused login stores no user, so the uid lookup gives null.
        assertNull(new DatabaseHandler(app).getUserDetails().get("uid"));
    }

    @Test
    public void emptyFieldsAreCheckedBeforeSending() throws Exception {
        // An empty mobile number is rejected before the password is checked, and the message is
        // set as the field's error.
        LoginActivity login = login("", "pass1234");
        assertEquals("Please enter your Mobile Number",
                ((EditText) login.findViewById(R.id.login_mobile_number)).getError().toString());

        ((EditText) login.findViewById(R.id.login_mobile_number)).setText("0700000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please enter your Password",
                ((EditText) login.findViewById(R.id.login_password)).getError().toString());
        // Neither rejected form started any screen.
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void offlineOpensTheRetryScreenWhichComesBack() throws Exception {
        // With no active network, the login click sends the user to the retry screen instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login("0700000001", "pass1234");

        Intent retryScreen = waitForStarted(NoInternetConnectionForSelectDistrictMarket.class);
        // The extra tells the retry screen which screen to reopen; with 2 its retry button must
        // lead back to LoginActivity, as the last line checks.
        assertEquals(2, retryScreen.getIntExtra("whichClassToCall", 0));
        NoInternetConnectionForSelectDistrictMarket retry =
                Robolectric.buildActivity(NoInternetConnectionForSelectDistrictMarket.class, retryScreen).setup().get();
        retry.findViewById(R.id.retry_button_dm).performClick();
        waitForStarted(LoginActivity.class);
    }
}
