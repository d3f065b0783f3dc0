/*
 * The wizard is one activity whose current step is the fragment in sign_up_fragment_container.
 * Each step saves its answer to the MyPrefs preferences, and SplashActivity sends them on: on
 * success MyAccount opens, on refusal the wizard opens again with a message extra. The tests type
 * into each step's fields and click its continue button, reading the step afresh after every
 * click.
 */
package com.renrefen.account;

import static com.renrefen.testing.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.renrefen.R;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.my_account.MyAccount;
import com.renrefen.sign.in.LoginActivity;
import com.renrefen.sign.up.SignUpFragmentActivity;
import com.renrefen.sign.up.SplashActivity;
import com.renrefen.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Signing up through the wizard from the login screen, and a registration the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SignUpFragmentActivity wizard;

    /**
     * Fragment transactions from a click are queued on the main looper, so without idling first
     * the previous step could still be the one found.
     */
    private View step() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return wizard.getSupportFragmentManager().findFragmentById(R.id.sign_up_fragment_container).getView();
    }

    private void type(int id, String text) {
        ((EditText) step().findViewById(id)).setText(text);
    }

    // Opens the step's selection dialog and taps its first row once the server's rows are shown.
    private void pickFirstRow() throws Exception {
        // Both location steps open their list through a view with this id, in a dialog tagged
        // Categories.
        step().findViewById(R.id.product_category).performClick();
        // A one-element array lets the lambda hand the dialog it found back out, since a lambda
        // can only capture effectively final locals.
        final Fragment[] dialog = new Fragment[1];
        TestSupport.waitFor(() -> {
            dialog[0] = wizard.getSupportFragmentManager().findFragmentByTag("Categories");
            RecyclerView rows = dialog[0] == null || dialog[0].getView() == null ? null
                    : (RecyclerView) dialog[0].getView().findViewById(R.id.category_listview);
            // The dialog has rows only once its list has arrived, so an empty list keeps the wait
            // going.
            return rows != null && rows.getChildCount() > 0;
        });
        RecyclerView rows = (RecyclerView) dialog[0].getView().findViewById(R.id.category_listview);
        View row = rows.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down then up at the row's centre goes through the list's own touch handling, which a
        // plain performClick on the row might not reach.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // The picked row's text is copied into the selector, so an empty selector means the tap
        // missed.
        assertTrue(((TextView) step().findViewById(R.id.product_category)).getText().length() > 0);
    }

    @Test
    public void registerThroughTheWizardSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.link_to_register).performClick();
        wizard = Robolectric.buildActivity(SignUpFragmentActivity.class,
                waitForStarted(SignUpFragmentActivity.class)).setup().get();
        // The clock's last eight digits make the number differ between runs; 1700000012345 %
        // 100000000 = 12345 gives 0712345, so it is not padded.
        String mobile = "07" + (System.currentTimeMillis() % 100000000L);

        type(R.id.sign_up_phone_number, mobile);
        step().findViewById(R.id.signUpContinue_phone_number).performClick();
        type(R.id.sign_up_name_first_name, "Nina");
        type(R.id.sign_up_name_last_name, "Grower");
        step().findViewById(R.id.signUpContinue_name).performClick();
        pickFirstRow();
        step().findViewById(R.id.signUpContinue_district).performClick();
        pickFirstRow();
        step().findViewById(R.id.signUpContinue_district).performClick();
        type(R.id.sign_up_local_market, "Owino");
        step().findViewById(R.id.signUpContinue_local_market).performClick();

        // A three-character password keeps the step open with the length message; the next click,
        // with eight characters, moves on.
        type(R.id.sign_up_password, "abc");
        step().findViewById(R.id.signUpContinue_password).performClick();
        assertEquals("Your password must be at least 6 characters.",
                ((TextView) step().findViewById(R.id.sign_up_textView_password)).getText().toString());
        type(R.id.sign_up_password, "secret12");
        step().findViewById(R.id.signUpContinue_password).performClick();

        step().findViewById(R.id.sign_up_birthday).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The date dialog is found by its tag; its positive button accepts the date already set in
        // the picker.
        DialogFragment date = (DialogFragment) wizard.getSupportFragmentManager().findFragmentByTag("Date of Birth");
        ((DatePickerDialog) date.getDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        step().findViewById(R.id.signUpContinue_birthday).performClick();
        // The gender click is the wizard's last step and starts SplashActivity, as the next line
        // expects.
        step().findViewById(R.id.sign_up_female).performClick();

        // Only setup is needed: SplashActivity does its work as it starts, and success shows as
        // the MyAccount intent awaited next.
        Robolectric.buildActivity(SplashActivity.class, waitForStarted(SplashActivity.class)).setup();
        waitForStarted(MyAccount.class);
        assertEquals(mobile, new DatabaseHandler(app).getUserDetails().get("mobileNumber"));
        // The stored name joins first and last name with a space.
        assertEquals("Nina Grower", new DatabaseHandler(app).getUserDetails().get("name"));
    }

    @Test
    public void aStepRebuiltByARotationKeepsItsTextAndContinues() throws Exception {
        ActivityController<SignUpFragmentActivity> controller = Robolectric.buildActivity(SignUpFragmentActivity.class).setup();
        wizard = controller.get();
        type(R.id.sign_up_phone_number, "0712345678");
        // wizard must be reassigned, because step reads fragments from the new activity instance
        // that recreate builds.
        wizard = controller.recreate().get();
        assertEquals("0712345678", ((EditText) step().findViewById(R.id.sign_up_phone_number)).getText().toString());
        step().findViewById(R.id.signUpContinue_phone_number).performClick();
        // A present first-name field shows the phone step still continued after the rebuild.
        assertTrue(step().findViewById(R.id.sign_up_name_first_name) != null);
    }

    @Test
    public void refusedRegistrationReturnsToTheWizardWithTheMessage() throws Exception {
        // What the steps save, for a number the server already has.
        app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("phone number", "0700000001").putString("first_name", "Test")
                .putString("last_name", "Farmer").putString("country", "Uganda").putString("country_id", "1")
                .putString("district", "Kampala").putString("district_id", "1").putString("market", "Owino")
                .putString("password", "pass1234").putString("birthday", "1990-01-01").putString("gender", "Male")
                .commit();
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent back = waitForStarted(SignUpFragmentActivity.class);
        wizard = Robolectric.buildActivity(SignUpFragmentActivity.class, back).setup().get();
        String shown = ((TextView) step().findViewById(R.id.sign_up_textView_phone_number)).getText().toString();
        // The message extra opens the shown text and a fixed retry sentence closes it.
        assertTrue(shown, shown.startsWith(back.getStringExtra("message")));
        assertTrue(shown, shown.endsWith("Something went wrong.\n Please try again."));
        // A refused registration leaves no user row.
        assertEquals(0, new DatabaseHandler(app).getRowCount());
    }
}
