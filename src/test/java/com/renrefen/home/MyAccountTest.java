/*
 * Exercises the account dashboard under Robolectric once the shared signIn helper has stored a
 * logged-in user, then checks its header, its row list, the two counts it fetches and the screens
 * its buttons and rows open. The expected counts are not fixed numbers: the test requests the same
 * endpoints itself through JSONParserPostListing and compares the screen with those answers. Rows
 * are found and clicked by title through rowTitles and clickRow from NavigationDrawerHomeTest.
 * waitForStarted blocks until the named activity has been started and returns its intent, which is
 * then used to build that screen. The last test calls the produce page's JavaScript bridge
 * directly.
 */
package com.renrefen.home;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static com.renrefen.home.NavigationDrawerHomeTest.clickRow;
import static com.renrefen.home.NavigationDrawerHomeTest.rowTitles;
import static com.renrefen.home.NavigationDrawerHomeTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrefen.JSONParserPostListing;
import com.renrefen.R;
import com.renrefen.agronomy.view_custom.WebAppInterface;
import com.renrefen.auto_matched_buyers.AutoMatchedBuyers;
import com.renrefen.auto_matched_buyers.activities.MyInquiriesActivity;
import com.renrefen.gcm.gcm.GcmIntentService;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
import com.renrefen.my_account.MyAccount;
import com.renrefen.my_account.WebViewMyProduce;
import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.testing.TestSupport;
import com.facebook.FacebookSdk;

import java.lang.reflect.Field;

import java.util.Arrays;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account dashboard, its buttons and pages, and the bridge the account pages offer.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    /**
     * Robolectric creates a fresh application for each test; the bridge test hands it to the SDK
     * and checks login state and started services against it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dashboardShowsTheUserAndCountsAndARowOpensItsPageWithTheTokens() throws Exception {
        // signIn has to run before the activity is built, because the header and the page URL are
        // filled from the stored user during setup.
        signIn();
        final MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();

        assertEquals("Test Farmer", ((TextView) account.findViewById(R.id.profile_name)).getText().toString());
        assertEquals("0700000001", ((TextView) account.findViewById(R.id.profile_phone_number)).getText().toString());
        // The icon is expected to show the first letter of the profile name checked just above.
        assertEquals("T", ((TextView) account.findViewById(R.id.icon_text)).getText().toString());
        View rows = account.findViewById(R.id.dashboard_detail);
        // assertEquals on lists compares order as well, so any reordering of the dashboard rows
        // fails this check.
        assertEquals(Arrays.asList("My produce", "My inputs", "My value added products", "My commodities",
                "My questions", "My stories", "Market prices", "My profile"), rowTitles(rows));

        final TextView buyers = (TextView) account.findViewById(R.id.count_auto_matched_buyers);
        final TextView inquiries = (TextView) account.findViewById(R.id.count_my_buyers);
        // The counts are read only once both views have become visible, so the assertions below do
        // not run against views the fetches have not yet filled.
        TestSupport.waitFor(() -> buyers.getVisibility() == View.VISIBLE && inquiries.getVisibility() == View.VISIBLE);
        JSONParserPostListing server = new JSONParserPostListing();
        // The buyers count comes from a POST with tag "buyers" and uid "1", the uid signIn stored.
        assertEquals(server.makeHttpRequest("http://produce-hub.example:8080/api/buyers", "POST", Arrays.<NameValuePair>asList(
                new BasicNameValuePair("tag", "buyers"), new BasicNameValuePair("uid", "1"))).getString("total_number_of_buyers"),
                buyers.getText().toString());
        // The inquiries count uses a GET that carries only the uid.
        assertEquals(server.makeHttpRequest("http://produce-hub.example:8080/api/inquiries_count", "GET", Arrays.<NameValuePair>asList(
                new BasicNameValuePair("uid", "1"))).getString("total_number_of_inquiries"), inquiries.getText().toString());

        clickRow(rows, "My produce");
        // Building the page from the intent the dashboard started gives it the same extras the
        // real launch would.
        WebViewMyProduce page = Robolectric.buildActivity(WebViewMyProduce.class, waitForStarted(WebViewMyProduce.class))
                .setup().get();
        // The expected URL carries token-1 and fb-1, the auth and firebase tokens signIn wrote to
        // the database and the preferences.
        assertEquals("http://marketplace.example:8080/myaccount/produce?auth_token=token-1&src=app&firebase_token=fb-1",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void dashboardButtonsAndBottomBarOpenTheirScreens() throws Exception {
        signIn();
        MyAccount account = Robolectric.buildActivity(MyAccount.class).setup().get();

        // waitForStarted fails unless that exact screen is started, so each click is checked
        // against its own activity before the next one.
        account.findViewById(R.id.start_selling_my_account).performClick();
        waitForStarted(DisplayFragmentsFromMyAccount.class);
        account.findViewById(R.id.auto_match_button).performClick();
        waitForStarted(AutoMatchedBuyers.class);
        account.findViewById(R.id.my_buyers_button).performClick();
        waitForStarted(MyInquiriesActivity.class);
        ((BottomNavigationView) account.findViewById(R.id.navigation)).getMenu()
                .performIdentifierAction(R.id.navigation_shop, 0);
        // The shop item of the bottom bar leads back to the launcher activity.
        waitForStarted(NavigationDrawerHome.class);
    }

    /**
     * No user is signed in at the start of this test, so the first bridge call can be checked
     * against an empty login state.
     */
    @Test
    public void pageBridgeSignsTheUserInAndAddsAnItem() throws Exception {
        // The SDK keeps the context of the first test's application in a static; a fresh process
        // would hold this one.
        Field sdkContext = FacebookSdk.class.getDeclaredField("applicationContext");
        // The field is private and static, so it is made accessible first and then set with a null
        // target.
        sdkContext.setAccessible(true);
        sdkContext.set(null, app);
        // Built without an intent, unlike the page in the first test.
        WebViewMyProduce page = Robolectric.buildActivity(WebViewMyProduce.class).setup().get();
        // The bridge is looked up by the name it was registered under on the WebView; the cast
        // fails if a different object sits under that name.
        WebAppInterface bridge = (WebAppInterface) shadowOf((WebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("PaymentsStatus");

        // A response whose status is false must store no user.
        bridge.saveLoginOrRegInfoToSqlite("{\"status\":false,\"message\":\"Wrong password\"}");
        assertFalse(new UserFunctions().isUserLoggedIn(app));

        // With status true, the response fields are expected to be stored as the signed-in user.
        bridge.saveLoginOrRegInfoToSqlite("{\"status\":true,\"message\":\"Welcome\",\"mobile_number\":\"0700000002\","
                + "\"auth_token\":\"token-2\",\"uid\":\"2\",\"user_name\":\"Bea Buyer\",\"firebase_token\":\"fb-2\","
                + "\"created_on\":\"2020-01-02\"}");
        // The stored uid is read back from the local database to show the second user replaced the
        // empty state.
        assertEquals("2", new DatabaseHandler(app).getUserDetails().get("uid"));
        // A successful sign-in must also start the GCM intent service with the extra key set to
        // "register".
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("register", service.getStringExtra("key"));

        // The bridge's add-item call must open the same selling screen as the dashboard's
        // start-selling button.
        bridge.addAnotherItem();
        waitForStarted(DisplayFragmentsFromMyAccount.class);
    }
}
