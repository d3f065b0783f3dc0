/*
 * Robolectric tests that start NavigationDrawerHome and check what it shows, what it starts and
 * what it schedules. The shared helpers do the setup: signIn seeds a user row and the matching
 * firebase token, and startHome runs the activity through setup and drains the main looper.
 * rowTitles and clickRow find dashboard rows by their row_title text, and showsText searches a
 * view tree for a visible label. Tests that need a different server answer wrap startHome in
 * TestSupport.withReply. Tests that wait on asynchronous work poll with waitFor, or use
 * waitForStarted for an activity start.
 */
package com.renrefen.home;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.agronomy.view_custom.WebViewStories;
import com.renrefen.inputs.view.VapMainActivity;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.my_account.MyAccount;
import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.sign.in.LoginActivity;
import com.renrefen.testing.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * The launcher: its drawer, home page, badge and bottom bar, the version check, the offline bar
 * and the daily reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerHomeTest {

    /**
     * Robolectric gives each test a fresh application, so preferences and database rows written by
     * one test do not reach the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Signs in seed user 1 as the login and the token service leave it. */
    static void signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The auth token token-1 and the firebase token fb-1 stored here are the values the
        // Stories test later expects in its URL.
        new DatabaseHandler(app).addUser("0700000001", "token-1", "1", "Test Farmer", "fb-1", "2020-01-01");
        // commit writes synchronously, so the preference is in place before any activity started
        // afterwards reads it.
        app.getSharedPreferences("application_preferences", Context.MODE_PRIVATE).edit()
                .putString("firebase_token", "fb-1").commit();
    }

    /**
     * setup carries the activity through create, start, resume and visible. Idling the main looper
     * then runs work posted during startup, so callers see the finished layout.
     */
    static NavigationDrawerHome startHome() {
        NavigationDrawerHome home = Robolectric.buildActivity(NavigationDrawerHome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The titles of the rows in a list of row_course_dashboard_dash_board rows. */
    static List<String> rowTitles(View rows) {
        List<String> titles = new ArrayList<>();
        // Child order is row order, and every child is assumed to hold a row_title TextView; a
        // child without one makes the cast or getText fail.
        for (int i = 0; i < ((ViewGroup) rows).getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) rows).getChildAt(i).findViewById(R.id.row_title)).getText().toString());
        }
        return titles;
    }

    /**
     * An unknown title gives indexOf -1, getChildAt(-1) returns null, and performClick then
     * throws, so a missing row fails the test here.
     */
    static void clickRow(View rows, String title) {
        ((ViewGroup) rows).getChildAt(rowTitles(rows).indexOf(title)).performClick();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly. It counts only
     * if isShown is true, meaning the view and every ancestor are visible and attached.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void startShowsTheDrawerTheHomePageTheBottomBarAndTheBadge() throws Exception {
        signIn();
        // The counter is stored before start, so the badge reads 2 on its first draw.
        app.getSharedPreferences("notification_count", Context.MODE_PRIVATE).edit()
                .putInt(NavigationDrawerHome.PREF_NOTIFICATION_COUNTER, 2).commit();
        NavigationDrawerHome home = startHome();

        // The drawer is expected open as soon as the activity starts, with the dashboard rows
        // below in this order.
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        assertEquals(Arrays.asList("Training", "Find buyers", "Inputs", "Value added products", "Produce",
                "Market prices", "Become a buyer", "Become a professional", "Markets", "Stories", "Questions",
                "TV", "Find professionals", "Sell"), rowTitles(home.findViewById(R.id.dashboard_detail)));
        assertEquals(Arrays.asList("Produce", "Value Added", "Farm Inputs"),
                rowTitles(home.findViewById(R.id.main_categories)));
        assertEquals(5, ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu().size());
        // Default Robolectric connectivity counts as online, so the offline bar stays gone.
        assertEquals(View.GONE, home.findViewById(R.id.offline_bar).getVisibility());

        assertEquals("2", ((TextView) home.findViewById(R.id.badge_notification_1)).getText().toString());
        // button1 is the badge's button; waitForStarted waits until MyAccount has been started.
        home.findViewById(R.id.button1).performClick();
        waitForStarted(MyAccount.class);
    }

    @Test
    public void drawerRowOpensItsPageWithTheUsersTokens() throws Exception {
        signIn();
        clickRow(startHome().findViewById(R.id.dashboard_detail), "Stories");

        // The Stories page is built from the very intent the row started, so its URL carries the
        // signed-in user's auth_token and firebase_token.
        WebViewStories page = Robolectric.buildActivity(WebViewStories.class, waitForStarted(WebViewStories.class))
                .setup().get();
        assertEquals("http://market-app.example:8080/stories?auth_token=token-1&src=app&firebase_token=fb-1",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(5, ((BottomNavigationView) page.findViewById(R.id.navigation)).getMenu().size());
    }

    @Test
    public void homeCategoryOpensItsList() throws Exception {
        // No one is signed in here; the Value Added category still opens VapMainActivity.
        clickRow(startHome().findViewById(R.id.main_categories), "Value Added");
        waitForStarted(VapMainActivity.class);
    }

    @Test
    public void signedOutSellRowGoesToLoginInsteadOfTheDashboard() throws Exception {
        // Signed out, the Sell row starts LoginActivity; getNextStartedActivity on the application
        // shadow returns that start.
        clickRow(startHome().findViewById(R.id.dashboard_detail), "Sell");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionOfTheServerLeavesTheBottomBar() throws Exception {
        NavigationDrawerHome home = startHome();
        // The log line under the NavigationDrawerHome tag appears once the version reply has been
        // handled, so it marks the end of the check.
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("NavigationDrawerHome").isEmpty());

        // With the default reply of 35, the bottom bar stays visible and no outdated notice is
        // shown.
        assertEquals("versionCodeResponses: 35", ShadowLog.getLogsForTag("NavigationDrawerHome").get(0).msg);
        assertEquals(View.VISIBLE, home.findViewById(R.id.navigation).getVisibility());
        assertFalse(showsText(home.findViewById(R.id.coordinate_notification_icon), "This version of the app is outdated"));
    }

    /** A newer version: this test's own server answers version_code.php with 36. */
    @Test
    public void newerVersionHidesTheBottomBarAndOffersTheUpdate() throws Exception {
        // The bottom bar turning GONE is the sign that the version reply of 36 has been handled.
        // The lambda returns null because withReply expects a value back.
        TestSupport.withReply("/api/version_code.php", "{\"version_code\":36}", () -> {
            final NavigationDrawerHome home = startHome();
            TestSupport.waitFor(() -> home.findViewById(R.id.navigation).getVisibility() == View.GONE);

            View coordinator = home.findViewById(R.id.coordinate_notification_icon);
            assertTrue(showsText(coordinator, "This version of the app is outdated"));
            assertTrue(showsText(coordinator, "Update"));
            return null;
        });
    }

    /** The installed build is already the server's version 36: nothing is offered. */
    @Test
    public void serverVersionAlreadyInstalledLeavesTheBottomBar() throws Exception {
        // Setting the installed versionCode to 36 before start makes the installed and server
        // versions equal; with equal values no update is offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 36;
        TestSupport.withReply("/api/version_code.php", "{\"version_code\":36}", () -> {
            NavigationDrawerHome home = startHome();
            TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("NavigationDrawerHome").isEmpty());
            assertEquals(View.VISIBLE, home.findViewById(R.id.navigation).getVisibility());
            assertFalse(showsText(home.findViewById(R.id.coordinate_notification_icon), "This version of the app is outdated"));
            return null;
        });
    }

    @Test
    public void offlineShowsTheOfflineBarAndPanel() {
        // A null active network is read as offline; both views are set during startup, so no
        // waiting is needed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NavigationDrawerHome home = startHome();

        assertEquals(View.VISIBLE, home.findViewById(R.id.offline_bar).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.offline_panel).getVisibility());
    }

    @Test
    public void dailyReminderPostsTheMarketPricesNotificationThatOpensTheApp() throws Exception {
        startHome();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // startHome alone schedules the reminder, and it repeats every INTERVAL_DAY.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // At 18:00 wall-clock time (17:00 plus 60 minutes), the next one to come.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        // The trigger must lie in the future and within one day, so it is the next 18:00 rather
        // than one already passed today.
        assertTrue(at.after(Calendar.getInstance()) && alarm.getTriggerAtMs() - System.currentTimeMillis() <= AlarmManager.INTERVAL_DAY);

        // Sends the alarm's PendingIntent as the alarm manager would at trigger time, then waits
        // for NavigationDrawerHome to be started before reading notification 100.
        alarm.operation.send();
        waitForStarted(NavigationDrawerHome.class);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(100);
        assertEquals("Check Out Todays Market Prices", shadowOf(notification).getContentText().toString());
        // The notification's content intent targets NavigationDrawerHome, so tapping it opens the
        // app at the launcher.
        assertEquals(NavigationDrawerHome.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
