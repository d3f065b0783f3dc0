/*
 * Final sign-up step: tapping Male or Female saves that word under GENDER in the shared "MyPrefs"
 * preferences, then starts SplashActivity and finishes the host activity. Unlike the other steps,
 * it never calls back into the host, so the host's interface is only checked on attach.
 */
package com.renrefen.sign.up;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.sign.in.LoginActivity;

public class Gender extends Fragment {

    SharedPreferences sharedPreference;

    /* Seller detail information */

    String USERNAME = "userName";

    public static String GENDER = "gender";

    Button male;
    Button female;

    TextView signIn;

    String mobile_number, first_name, last_name, seller_name, district, market, birthday, password, gender_selected;
    View view;

    OnContinueButtonClicked mCallBack;

    // Information displayed at certain screen
    int fragmentToDisplay = 9;
    String[] arrayString = new String[2];


    public interface OnContinueButtonClicked {
        public void onContinueButtonClicked(int contentToDisplay);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // Throws if the host activity does not implement OnContinueButtonClicked, which keeps
            // every sign-up step under the same contract.
            mCallBack = (OnContinueButtonClicked) activity;
        }catch (ClassCastException e){

            throw new ClassCastException(activity.toString() + "Must implement on ..listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState)
    {

        view = inflater.inflate(R.layout.sign_up_gender, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Retains this instance across configuration changes while the buttons are rebound on each
        // new view.
        setRetainInstance(true);

        female   = (Button) view.findViewById(R.id.sign_up_female);
        female.setOnClickListener(onFemaleButtonClicked);

        male = (Button) view.findViewById(R.id.sign_up_male);
        male.setOnClickListener(onMaleButtonClicked);

        signIn = (TextView) view.findViewById(R.id.sign_up_sign_in_gender);
        signIn.setOnClickListener(goToSignInScreen);
    }

    View.OnClickListener goToSignInScreen = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
            startActivity(i);
        }
    };

    View.OnClickListener onMaleButtonClicked = new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(GENDER, "Male");
            // commit writes synchronously, so the chosen gender is on disk before the next screen
            // starts and the host is finished.
            editor.commit();

            // Runs only after the write has returned; the Female handler uses the same order.
            createSellerAccount();
        }
    };

    View.OnClickListener onFemaleButtonClicked = new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(GENDER, "Female");
            // Stores the literal "Female"; readers of GENDER get exactly "Male" or "Female" from
            // this screen.
            editor.commit();

            createSellerAccount();

        }
    };

    /**
     * Leaves the sign-up flow: SplashActivity is started from the host, which is then finished so
     * Back does not return to this screen.
     */
    private void createSellerAccount() {

        Intent intent = new Intent(getActivity(),SplashActivity.class);
        startActivity(intent);
        // finish comes after startActivity, so the new screen is already requested when the host
        // closes.
        getActivity().finish();
    }
}
