/*
 * Robolectric tests for the seller rating card and the review highlights on ProduceDetails, driven
 * through the Screens helpers. Each test opens a produce item from ProduceMainActivity, then waits
 * for the card or highlights to load. Server state is set before the screen opens: some tests
 * clear or seed a rating of user 2 with Screens.server first. After the clicks, ratingOf reads the
 * stored rating back as JSON. Screens.stopAll runs after every test so screens opened by one test
 * do not linger into the next.
 */
package com.renrefen.marketplace;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.inputs.view.ProduceDetails;
import com.renrefen.inputs.view.ProduceMainActivity;
import com.renrefen.rating.MainRating;
import com.renrefen.rating.view.ReviewHighLightInput;
import com.renrefen.testing.TestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The seller's rating card and the review highlights on the produce details screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingTest {

    @After
    public void stopScreens() {
        Screens.stopAll();
    }

    private static Activity openProduce(String title) throws Exception {
        // Starts the produce list with no intent, then opens the row with the given title and
        // expects ProduceDetails to be started.
        return Screens.openItem(Screens.start(ProduceMainActivity.class, null), title, ProduceDetails.class);
    }

    /** What the server keeps of user 2's rating of a produce item. */
    private static JSONObject ratingOf(String itemId, String sellerId) throws Exception {
        // uid is always 2 here, the rater. The item id and the seller id choose which stored
        // rating is returned, and the reply is parsed as a JSON object.
        return new JSONObject(Screens.server("/api/user_rating_stats",
                "item_category=produce&commodity_id=" + itemId + "&uid=2&buyer_id=" + sellerId));
    }

    private static void waitForCard(final Activity details) throws Exception {
        // The card counts as loaded once ratingBarBuyer exists in the layout.
        TestSupport.waitFor(() -> details.findViewById(R.id.ratingBarBuyer) != null);
    }

    @Test
    public void starsThenCommentArePostedAndTheCardShowsTheRating() throws Exception {
        // Clearing any rating of item 103 for seller 4 first makes the card open in its unrated
        // state, with the star input showing.
        Screens.server("/api/delete_rating", "item_category=produce&item_id=103&uid=2&buyer_id=4");
        Screens.signIn();
        final Activity details = openProduce("Tomatoes");
        waitForCard(details);

        ((RatingBar) details.findViewById(R.id.ratingBarBuyer)).setRating(4);
        final View next = details.findViewById(R.id.btn_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // The first click posts only the stars; polling ratingOf until it reports 4 confirms they
        // reached the server.
        TestSupport.waitFor(() -> ratingOf("103", "4").getInt("rating") == 4);

        ((EditText) details.findViewById(R.id.write_short_review)).setText("Firm and red");
        // After the stars are posted the same button reads "Start", and a second click posts the
        // comment.
        assertEquals("Start", ((TextView) next).getText().toString());
        next.performClick();
        TestSupport.waitFor(() -> ratingOf("103", "4").getString("comment").equals("Firm and red"));
        // Once rated, the input bar is hidden and the rated bar shows the stored 4 stars alongside
        // the rating date.
        assertEquals(View.GONE, details.findViewById(R.id.ratingBarBuyer).getVisibility());
        assertEquals(4f, ((RatingBar) details.findViewById(R.id.rated_buyer_bar)).getRating(), 0f);
        assertEquals(View.VISIBLE, details.findViewById(R.id.linearlayout_rating_date).getVisibility());
    }

    @Test
    public void deletingFromTheMenuRemovesTheRating() throws Exception {
        // Seeding a rating of 3 for item 104 makes the card open already rated.
        Screens.server("/api/rating", "buyer_id=4&item_id=104&item_category=produce&user_id=2&rating=3");
        Screens.signIn();
        final Activity details = openProduce("Maize");
        waitForCard(details);
        assertEquals(View.VISIBLE, details.findViewById(R.id.LinearLayout_rated_buyer_bar).getVisibility());

        details.findViewById(R.id.menu_delete_or_edit).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 1 of the popup list is the delete entry. The star input coming back is the sign
        // that the deletion finished.
        menu.performItemClick(null, 1, 1);
        TestSupport.waitFor(() -> details.findViewById(R.id.ratingBarBuyer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.LinearLayout_rated_buyer_bar).getVisibility());
        // success 0 from the stats call means no stored rating remains for item 104 and seller 4.
        assertEquals(0, ratingOf("104", "4").getInt("success"));
    }

    @Test
    public void highlightsShowTheAverageAndReadAllOpensEveryReview() throws Exception {
        final Activity details = openProduce("Matooke");
        TestSupport.waitFor(() -> details.findViewById(R.id.fragment_review_high_light).getVisibility() == View.VISIBLE);
        // Matooke has one review, so the average shows as 4.0 and the highlight list holds one
        // row.
        assertEquals("4.0", ((TextView) details.findViewById(R.id.total_score_rating)).getText().toString());
        assertEquals(1, ((ListView) details.findViewById(R.id.listView1)).getAdapter().getCount());

        details.findViewById(R.id.textView_read_all_review).performClick();
        // The read-all link starts ReviewHighLightInput, which is then started from that intent.
        Screens.start(ReviewHighLightInput.class, waitForStarted(ReviewHighLightInput.class));
    }

    @Test
    public void highlightsHideWhenThereAreNoReviews() throws Exception {
        final Activity details = openProduce("Pineapples");
        // With no reviews, the whole feedback card is hidden.
        TestSupport.waitFor(() -> details.findViewById(R.id.card_view_feedback).getVisibility() == View.GONE);
    }

    @Test
    public void ratingScreenShowsTheStarsOfItsBuyer() throws Exception {
        // MainRating is started without an intent; its pager has two pages.
        final Activity rating = Screens.start(MainRating.class, null);
        waitForCard(rating);
        assertEquals(2, ((ViewPager) rating.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("Rate This Buyer", ((TextView) rating.findViewById(R.id.title_rate_buyer)).getText().toString());
    }
}
