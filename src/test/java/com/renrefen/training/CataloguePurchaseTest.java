/*
 * Drives the training catalogue screen for a signed-in user. It checks the URL the screen loads,
 * then calls its JavaScript "PaymentsStatus" bridge directly with JSON, as the page would. A reply
 * with a false status only toasts its message and starts nothing. A true status starts
 * TrainingDashboardActivity with the course and saves the training by its id in DbHelperTraining.
 */
package com.renrefen.training;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.renrefen.R;
import com.renrefen.agronomy.module.db.impl.DbHelperTraining;
import com.renrefen.agronomy.view_custom.WebAppInterface;
import com.renrefen.agronomy.view_custom.WebViewTrianingActivity;
import com.renrefen.agronomy.view_custom.TrainingDashboardActivity;
import com.renrefen.local_server.api.model.Training;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The catalogue page with the user's tokens, and its PaymentsStatus bridge: an unpaid purchase only
 * says so; a paid one (the test's own call stands for the payment service) opens the course
 * dashboard and saves the training.
 */
@RunWith(RobolectricTestRunner.class)
public class CataloguePurchaseTest {

    @Test
    public void paidPurchaseOpensTheDashboardAndSavesTheTraining() throws Exception {
        // Puts the user and the "fb-1" firebase token where the catalogue reads them.
        MyTrainingTest.signIn("0700000001", "token-1", "1", "Test Farmer");
        WebViewTrianingActivity catalogue = Robolectric.buildActivity(WebViewTrianingActivity.class).setup().get();
        WebView webView = (WebView) catalogue.findViewById(R.id.webview);
        // The loaded URL carries the user's auth token and the firebase token that signIn stored.
        assertEquals("http://training-portal.example:8080/trainings?src=app&auth_token=token-1&firebase_token=fb-1",
                shadowOf(webView).getLastLoadedUrl());
        // The bridge object is fetched from the WebView's shadow by the name the screen registered
        // it under.
        WebAppInterface bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("PaymentsStatus");

        bridge.paymentsStatus("{\"status\":false,\"message\":\"Payment cancelled\"}");
        assertEquals("Payment cancelled", ShadowToast.getTextOfLatestToast());
        // The failed payment starts no screen.
        assertNull(shadowOf(catalogue).getNextStartedActivity());

        DbHelperTraining saved = new DbHelperTraining(catalogue);
        // Training "3" is not saved before the paid call, so the later check shows that the call
        // saved it.
        assertFalse(saved.CheckIsDataAlreadyInDBorNot("3"));
        bridge.paymentsStatus("{\"status\":true,\"message\":\"Payment received\",\"training_id\":\"3\","
                + "\"title\":\"Post-harvest Handling of Grains\",\"image_url\":\"/images/trainings/3.png\","
                + "\"training_url\":\"/course_view/3\",\"category\":\"Crops\",\"institute\":\"Farmers Training Institute\"}");
        // Waits, because the dashboard start may arrive only after the main looper has run.
        Intent dashboard = waitForStarted(TrainingDashboardActivity.class);
        assertEquals("Post-harvest Handling of Grains",
                ((Training) dashboard.getBundleExtra("bundle").getSerializable("course_data")).getTitle());
        assertTrue(saved.CheckIsDataAlreadyInDBorNot("3"));
    }
}
