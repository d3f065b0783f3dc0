/*
 * First sign-up step. It takes the seller's mobile number, enables Continue only while the field
 * holds text, and on Continue saves the number under PHONE_NUMBER in the "MyPrefs" preferences
 * file shared by all the steps, then tells the host which screen to show next. The typed number
 * also survives re-creation through the instance-state Bundle. When the fragment starts with
 * arguments marking a lost connection, onStart writes a red error message into the explanation
 * text.
 */
package com.renrefen.sign.up;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.sign.in.LoginActivity;

public class PhoneNumber extends Fragment{

    /**
     * Preferences file name; the other steps open the same name, so all their values land in one
     * file.
     */
    public static final String MY_PREFERENCES = "MyPrefs";

    SharedPreferences sharedPreference;

    /**
     * Argument key read in onStart; the value stored under it must equal "no_connection", ignoring
     * case, for the error message to show.
     */
    static final String ARG_POSITION = "no_connection";

    /**
     * The same key is used both in preferences and in the saved-state Bundle.
     */
    public static String PHONE_NUMBER = "phone number";

    OnContinueButtonClicked mCallBack;

    /**
     * Screen number handed to the host on Continue.
     */
    int fragmentToDisplay = 1;
    EditText mobileNumber;

    TextView explanationText;

    View view;

    Button continueButton;
    TextView signIn;

    View.OnClickListener goToSignInScreen = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
            startActivity(i);
        }
    };

    View.OnClickListener onContinueButtonClicked = new View.OnClickListener(){
        @Override
        @SuppressLint("CommitPrefEdits")
        public void onClick(View v) {

            final String phone_number = mobileNumber.getText().toString();

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(PHONE_NUMBER, phone_number);
            // commit blocks until the write finishes, so the number is stored before the host
            // switches screens.
            editor.commit();

            mCallBack.onContinueButtonClicked(fragmentToDisplay);

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        sharedPreference = getActivity().getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);

    }

    public interface OnContinueButtonClicked {
        public void onContinueButtonClicked(int contentToDisplay);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // Fails fast with ClassCastException when the host does not implement this fragment's
            // interface.
            mCallBack = (OnContinueButtonClicked) activity;
        }catch (ClassCastException e){

            throw new ClassCastException(activity.toString() + "Must implement on ..listener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState)
    {
        view = inflater.inflate(R.layout.signup_phone_number, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setRetainInstance(true);

        // Restore Instance State here
        {

            mobileNumber = (EditText) view.findViewById(R.id.sign_up_phone_number);

            mobileNumber.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged (CharSequence charSequence,int i, int i1, int i2){
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Acts only on transitions: the first digit enables the button and clearing
                    // the field disables it, so the keystrokes in between change nothing.
                    if ((editable.length() > 0) && !continueButton.isEnabled()) {
                        continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                        continueButton.setEnabled(true);


                    } else if ((editable.length() == 0) && continueButton.isEnabled()) {
                        continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                        continueButton.setEnabled(false);

                    }
                }

            });


            continueButton = (Button) view.findViewById(R.id.signUpContinue_phone_number);
            continueButton.setEnabled(false);
            continueButton.setOnClickListener(onContinueButtonClicked);


            signIn = (TextView) view.findViewById(R.id.sign_up_sign_in_phone_number);
            signIn.setOnClickListener(goToSignInScreen);


            explanationText = (TextView) view.findViewById(R.id.sign_up_textView_phone_number);

            // Views are wired on every creation of the view.
        }
        // Restores the number saved by onSaveInstanceState; setText fires the watcher, which
        // re-enables Continue when the saved text is non-empty.
        if (savedInstanceState != null) {

            mobileNumber.setText(savedInstanceState.getString(PHONE_NUMBER));

        }

    }

    //on step when connection is interupted and re-established
    @Override
    public void onStart() {
        // Runs after onActivityCreated, so explanationText is already bound when the message is
        // written, and it runs again each time the fragment restarts with the same arguments.
        super.onStart();

        // During startup, check if arguments are passed to the fragment.
        // onStart is a good place to do this because the layout has already been
        // applied to the fragment.
        Bundle args = getArguments();
        if (args != null) {
            // Set article based on argument passed in
            String noConnection = args.getString(ARG_POSITION);
            String message = args.getString("message");


            // With arguments "no_connection" and message "Timeout. ", the text becomes "Timeout.
            // Something went wrong." followed by a new line and " Please try again."
            if(noConnection.equalsIgnoreCase("no_connection")) {

                updateArticleView(message);
            }

        }
    }

    public void updateArticleView(String message) {

        // The passed message goes before the fixed text, so any separating space must be part of
        // the message.
        explanationText.setText(message + "Something went wrong.\n Please try again.");
        explanationText.setTextColor(getResources().getColor(R.color.red_color));
    }

    //end of step

    /*************************************************
     * When orientation changes, onStop and onDestroy method are called and system
     * destroy activity, then when activity re-created, system call
     * onCreate() method and passing Bundle that have saved instance state information
     *
     * @param outState
     ************************************************/

    // and here we save the user's data
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current field text so the restore step in onActivityCreated can put it back
        // after re-creation.
        Editable phoneNumber = mobileNumber.getText();

        outState.putString(PHONE_NUMBER, phoneNumber.toString());

    }

}
