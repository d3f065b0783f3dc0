/*
 * Stores a user directly through DatabaseHandler so MyAccount opens signed in, clicks its sign-out
 * item, and checks that UserFunctions no longer reports a login. It then builds home from the
 * intent that sign-out started and taps the profile item, which must lead to LoginActivity.
 */
package com.renrefen.account;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.support.design.widget.BottomNavigationView;


import com.renrefen.R;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.my_account.MyAccount;
import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.sign.in.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Signing out from MyAccount: the stored user is gone, home opens, and its profile item asks for
 * a login again.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @Test
    public void signOutGoesHomeAndProfileAsksForLoginAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Adding the row directly skips the login screen; the uid here is 1 and the name Test
        // Farmer.
        new DatabaseHandler(app).addUser("0700000001", "token-1", "1", "Test Farmer", "fb-1", "2020-01-01");

        MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();
        account.findViewById(R.id.my_sign_out_profile).performClick();
        assertFalse(new UserFunctions().isUserLoggedIn(app));

        // Home is built from the intent sign-out started, so it runs with whatever extras
        // MyAccount put in it.
        NavigationDrawerHome home = Robolectric.buildActivity(NavigationDrawerHome.class,
                waitForStarted(NavigationDrawerHome.class)).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu()
                .performIdentifierAction(R.id.navigation_profile, 0);
        waitForStarted(LoginActivity.class);
    }
}
