/*
 * Asks the seller to create a password. Continue becomes clickable once the field holds any text,
 * but a click only proceeds when the text has at least six characters. A valid password is saved
 * under PASSWORD in the shared "MyPrefs" preferences and the host is told to show the next screen;
 * a shorter one instead turns the explanation text into a red message.
 */
package com.renrefen.sign.up;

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

public class Password extends Fragment{

    public static String PASSWORD = "password";

    OnContinueButtonClicked mCallBack;

    /* Seller detail information */

    String USERNAME = "userName";


    SharedPreferences sharedPreference;

    /**
     * Screen number handed to the host after a valid password.
     */
    int fragmentToDisplay = 7;

    EditText password;
    TextView infor;

    View view;

    Button continueButton;
    TextView signIn;

    String[] arrayString = new String[2];


    View.OnClickListener goToSignInScreen = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
            startActivity(i);
        }
    };

    View.OnClickListener onContinueButtonClicked = new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            // Length is measured on the raw field text, so spaces count as characters.
            final String user_password = password.getText().toString();

            // Longer than five means six or more: "abc12" has five characters and is refused,
            // while "abc123" has six and is accepted.
            if(user_password.length() > 5){

                // We need an Editor object to make preference changes.
                SharedPreferences.Editor editor = sharedPreference.edit();
                editor.putString(PASSWORD, user_password);
                // Synchronous write, finished before the host is asked to change screens.
                editor.commit();

                mCallBack.onContinueButtonClicked(fragmentToDisplay);

            }else{
                // The field keeps its text, so the user can extend it and press Continue again.
                infor.setText("Your password must be at least 6 characters.");
                infor.setTextColor(getResources().getColor(R.color.red_color));
            }



        }

    };

    public interface OnContinueButtonClicked {
        public void onContinueButtonClicked(int contentToDisplay);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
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

        view = inflater.inflate(R.layout.sign_up_create_password, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps the fragment instance across configuration changes; the views below are rebound
        // for each new view.
        setRetainInstance(true);

        password = (EditText) view.findViewById(R.id.sign_up_password);

        password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged (CharSequence charSequence,int i, int i1, int i2){
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence,int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Acts only on transitions, enabling on the first character and disabling when
                // emptied; the six-character rule is applied only when the button is pressed.
                if ((editable.length() > 0) && !continueButton.isEnabled()) {
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                    continueButton.setEnabled(true);


                } else if ((editable.length() == 0) && continueButton.isEnabled()) {
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                    continueButton.setEnabled(false);

                }

            }

        });

        // Bound in the same pass as the Continue listener, so it is ready before any click, since
        // the button stays disabled until the user types.
        infor  = (TextView) view.findViewById(R.id.sign_up_textView_password);

        continueButton  = (Button) view.findViewById(R.id.signUpContinue_password);

        // Starts disabled because the field starts empty; nothing on this screen restores earlier
        // text.
        continueButton.setEnabled(false);

        continueButton.setOnClickListener(onContinueButtonClicked);


        signIn = (TextView) view.findViewById(R.id.sign_up_sign_in_password);
        signIn.setOnClickListener(goToSignInScreen);
    }



}
