/*
 * Tests of TrainingDashboardActivity opened with a hand-built Training in its intent, as
 * MyTraining and the catalogue send it. The first test checks the header. It then clicks the four
 * detail rows in order and builds each started page, which must load its course URL with the
 * user's tokens appended. The second test gives the package manager one target for plain-text
 * sends, so that sharing from the popup menu can be followed to that target's intent.
 */
package com.renrefen.training;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.agronomy.view_custom.TrainingDashboardActivity;
import com.renrefen.agronomy.view_custom.WebViewTrainingDiscussion;
import com.renrefen.agronomy.view_custom.WebViewTrianingAnnouncements;
import com.renrefen.agronomy.view_custom.WebViewTrianingHandouts;
import com.renrefen.agronomy.view_custom.WebViewTrianingOutLine;
import com.renrefen.local_server.api.model.Training;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The course dashboard: its header, its four pages (each loading the course's page with the user's
 * tokens), and sharing the course.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingDashboardTest {

    /**
     * The Training is packed as a Serializable under "course_data" inside the "bundle" extra, the
     * shape the dashboard reads.
     */
    private static TrainingDashboardActivity dashboard() {
        Training training = new Training();
        training.setId("3");
        training.setTitle("Post-harvest Handling of Grains");
        training.setUrl("/images/trainings/3.png");
        training.setPath("/course_view/3");
        training.setCategory("Crops");
        training.setInstitute("Farmers Training Institute");
        Bundle bundle = new Bundle();
        bundle.putSerializable("course_data", training);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingDashboardActivity.class)
                .putExtra("bundle", bundle);
        return Robolectric.buildActivity(TrainingDashboardActivity.class, intent).setup().get();
    }

    @Test
    public void rowsOpenTheCoursePagesWithTheUsersTokens() throws Exception {
        MyTrainingTest.signIn("0700000001", "token-1", "1", "Test Farmer");
        TrainingDashboardActivity dashboard = dashboard();
        assertEquals("Post-harvest Handling of Grains", ((TextView) dashboard.findViewById(R.id.course_detail_name)).getText());
        // The extras line joins institute and category with two spaces, a bar and two spaces.
        assertEquals("Farmers Training Institute  |  Crops", ((TextView) dashboard.findViewById(R.id.course_detail_extras)).getText());

        // The same query is appended to every page. Its auth and firebase tokens come from the
        // signIn above.
        String tokens = "?auth_token=token-1&firebase_token=fb-1&src=app";
        // Listed in the order the rows appear under dashboard_detail, so child i opens pages[i]
        // with base URL urls[i].
        Class<?>[] pages = {WebViewTrianingOutLine.class, WebViewTrainingDiscussion.class,
                WebViewTrianingHandouts.class, WebViewTrianingAnnouncements.class};
        String[] urls = {"http://training.example:8080/course_view/3", "http://market-app.example:8080/discussion/3",
                "http://training-portal.example:8080/handouts/3", "http://training-portal.example:8080/announcements/3"};
        ViewGroup rows = (ViewGroup) dashboard.findViewById(R.id.dashboard_detail);
        for (int i = 0; i < pages.length; i++) {
            rows.getChildAt(i).performClick();
            // Each start is taken by class, so a stray start from an earlier row is passed over.
            Intent opened = waitForStarted(pages[i]);
            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<Activity>) pages[i], opened).setup().get();
            assertEquals(urls[i] + tokens, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        }
    }

    @Test
    public void shareSendsTheCourseTextAndLink() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // A fake resolvable app for ACTION_SEND of text/plain. Without it the share would find no
        // target.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.chat";
        app.activityInfo.name = "org.example.chat.Share";
        app.nonLocalizedLabel = "Chat";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, app);
        // No user is signed in for this test; sharing needs only the course.
        TrainingDashboardActivity dashboard = dashboard();

        dashboard.findViewById(R.id.course_detail_share).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Item 1 of the share popup is clicked through its listener, which ShadowPopupMenu
        // exposes.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));

        Intent shared = shadowOf(dashboard).getNextStartedActivity();
        // The share intent is aimed straight at the one registered target's component.
        assertEquals("org.example.chat.Share", shared.getComponent().getClassName());
        // The text ends with a course link built from the course id "3".
        assertEquals("Take this training on RenreFen:\nhttp://courses.example/course_details/3",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
