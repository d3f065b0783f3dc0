/*
 * Starts the wizard with PhoneNumber, then replaces the fragment in the container with whichever
 * step index a step reports, keeping each earlier step on the back stack. The country and district
 * dialogs call back here, and a choice is forwarded only if the matching step is the one currently
 * shown.
 */
package com.renrefen.sign.up;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.renrefen.R;
import com.renrefen.sign.up.dialoge.CountySelection;
import com.renrefen.sign.up.dialoge.DistrictSelection;

/**
 * Hosts the sign-up steps. Each step reports the index of the step to show next: 1 UserName,
 * 2 Country, 4 District, 5 Market, 6 Password, 7 Birthday, 8 Gender (Gender then starts
 * SplashActivity itself). The first step is PhoneNumber; SplashActivity sends the wizard back with
 * the extras "no_connection" and "message", which PhoneNumber shows.
 */
public class SignUpFragmentActivity extends AppCompatActivity implements PhoneNumber.OnContinueButtonClicked,
        UserName.OnContinueButtonClicked, Country.OnContinueButtonClicked, District.OnContinueButtonClicked,
        Market.OnContinueButtonClicked, Password.OnContinueButtonClicked, Birthday.OnContinueButtonClicked,
        Gender.OnContinueButtonClicked, CountySelection.ReloadDialogFragment,
        DistrictSelection.ReloadDialogFragmentDistrict {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_fragment_activity);

        // After a rotation the fragment manager restores the current step itself; adding
        // PhoneNumber again would put a second fragment in the container.
        if (savedInstanceState == null) {
            PhoneNumber phoneNumber = new PhoneNumber();
            // Passing the intent's extras is how SplashActivity's no_connection flag and message
            // reach PhoneNumber.
            phoneNumber.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sign_up_fragment_container, phoneNumber).commit();
        }
    }

    @Override
    public void onContinueButtonClicked(int contentToDisplay) {
        Fragment next;
        // Any index not listed returns without a transaction, so the current step stays on screen.
        switch (contentToDisplay) {
            case 1:
                next = new UserName();
                break;
            case 2:
                next = new Country();
                break;
            case 4:
                next = new District();
                break;
            case 5:
                next = new Market();
                break;
            case 6:
                next = new Password();
                break;
            case 7:
                next = new Birthday();
                break;
            case 8:
                next = new Gender();
                break;
            default:
                return;
        }
        // addToBackStack lets Back return to the step that was replaced; for example, after Market
        // reports 6, Back from Password shows Market again.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.sign_up_fragment_container, next).addToBackStack(null).commit();
    }

    // The country dialog's choice (its name is already in the Country step's field).
    @Override
    public void updateTheDialogFragment(int selected_category_one_id, String selected_category_id, String selected_main_category) {
        // findFragmentById gives the fragment now in the container; the instanceof check drops the
        // choice if the user has already moved to another step.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.sign_up_fragment_container);
        if (current instanceof Country) {
            ((Country) current).displaySelectedCategory(selected_main_category, selected_category_id);
        }
    }

    // The district dialog's choice (its name is already in the District step's field).
    @Override
    public void updateTheDialogFragmentDistrict(int next_database, String id, String selected_data) {
        // Same lookup as above: the district choice reaches only a District step that is still
        // showing.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.sign_up_fragment_container);
        if (current instanceof District) {
            ((District) current).displaySelectedCategory(selected_data, id);
        }
    }
}
