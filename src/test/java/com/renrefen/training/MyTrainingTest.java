/*
 * Tests of the MyTraining screen against the test server and the local DbHelperTraining store.
 * signIn writes the user to DatabaseHandler and a matching firebase token to
 * "application_preferences"; the other training tests use it too. Online, the list is filled from
 * the server, mirrored into the store, and reloaded by pull to refresh. Offline, it comes only
 * from the store. With no user, or no trainings, the screen sends the user to the catalogue.
 */
package com.renrefen.training;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.renrefen.R;
import com.renrefen.agronomy.module.db.impl.DbHelperTraining;
import com.renrefen.agronomy.view_custom.MyTraining;
import com.renrefen.agronomy.view_custom.TrainingDashboardActivity;
import com.renrefen.agronomy.view_custom.WebViewTrianingActivity;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.local_server.api.model.Training;
import com.renrefen.navigation_drawer.NavigationDrawerHome;
import com.renrefen.testing.TestSupport;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My trainings: the list from the server (saved for offline use), pull to refresh, the saved list
 * offline, and the catalogue for a user who is signed out or has no trainings.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTrainingTest {

    /** Signs in the seed user with the given uid, as the login and the token service leave it. */
    static void signIn(String mobile, String token, String uid, String name) {
        Application app = RuntimeEnvironment.getApplication();
        // The firebase token "fb-" + uid is stored both here and in the prefs below; for uid "1"
        // it is "fb-1", which the expected URLs in other tests contain.
        new DatabaseHandler(app).addUser(mobile, token, uid, name, "fb-" + uid, "2020-01-01");
        app.getSharedPreferences("application_preferences", Context.MODE_PRIVATE).edit()
                .putString("firebase_token", "fb-" + uid).commit();
    }

    private static ArrayAdapter<?> courses(MyTraining screen) {
        ListView list = (ListView) screen.findViewById(R.id.my_course_list);
        // The list carries a header, so its adapter is a HeaderViewListAdapter; the ArrayAdapter
        // inside holds the courses.
        return (ArrayAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void listsTheUsersTrainingsSavesThemAndRefreshes() throws Exception {
        signIn("0700000001", "token-1", "1", "Test Farmer");
        // Opens MyTraining the way a user does, through the home screen's bottom navigation.
        NavigationDrawerHome home = Robolectric.buildActivity(NavigationDrawerHome.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).getMenu()
                .performIdentifierAction(R.id.navigation_trainings, 0);
        final MyTraining screen = Robolectric.buildActivity(MyTraining.class,
                waitForStarted(MyTraining.class)).setup().get();

        final ArrayAdapter<?> courses = courses(screen);
        // Waits for the server's list to arrive; the test needs this user to have at least one
        // training.
        TestSupport.waitFor(() -> courses.getCount() > 0);
        final DbHelperTraining saved = new DbHelperTraining(screen);
        // Every course shown must also be saved in the store, one to one.
        TestSupport.waitFor(() -> saved.getTrainings().size() == courses.getCount());

        // Pull to refresh loads the list again.
        courses.clear();
        // SwipeRefreshLayout's listener is kept in a private field with no getter, so reflection
        // calls it as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_container))).onRefresh();
        // The adapter was emptied first, so reaching the saved count again shows that the refresh
        // refilled it.
        TestSupport.waitFor(() -> courses.getCount() == saved.getTrainings().size());

        ListView list = (ListView) screen.findViewById(R.id.my_course_list);
        Training first = (Training) courses.getItem(0);
        // The adapter ignores a click within a second of the clock's start (a device's clock is past it).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Position 0 is the header, so position 1 is the adapter's item 0, which is `first`.
        list.performItemClick(null, 1, 0);
        Intent dashboard = waitForStarted(TrainingDashboardActivity.class);
        Training opened = (Training) dashboard.getBundleExtra("bundle").getSerializable("course_data");
        // The dashboard gets the clicked course, matched by id.
        assertEquals(first.getId(), opened.getId());
    }

    @Test
    public void offlineShowsTheSavedTrainings() throws Exception {
        signIn("0700000001", "token-1", "1", "Test Farmer");
        Application app = RuntimeEnvironment.getApplication();
        Training training = new Training();
        training.setId("7");
        training.setTitle("Saved training");
        training.setUrl("");
        training.setPath("");
        training.setCategory("Crops");
        training.setInstitute("Institute");
        new DbHelperTraining(app).addTrainings(training);
        // With no active network the screen takes its offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MyTraining screen = Robolectric.buildActivity(MyTraining.class).setup().get();

        // The offline bar shows, and the list holds only the one saved training.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offline_bar).getVisibility());
        assertEquals(1, courses(screen).getCount());
        assertEquals("Saved training", ((Training) courses(screen).getItem(0)).getTitle());
    }

    @Test
    public void signedOutOrWithoutTrainingsGoesToTheCatalogue() throws Exception {
        // No user is signed in here, so the screen must start the catalogue and finish itself.
        MyTraining signedOut = Robolectric.buildActivity(MyTraining.class).setup().get();
        waitForStarted(WebViewTrianingActivity.class);
        assertTrue(signedOut.isFinishing());

        // Expects the server to return no trainings for uid "2", which also leads to the
        // catalogue.
        signIn("0700000002", "token-2", "2", "Bea Buyer");
        Robolectric.buildActivity(MyTraining.class).setup();
        waitForStarted(WebViewTrianingActivity.class);
    }
}
