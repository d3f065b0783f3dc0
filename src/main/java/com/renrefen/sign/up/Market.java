/*
 * Asks for the seller's local market name in a text field. Continue is enabled only while the
 * field holds text, and pressing it saves the name under MARKET in the shared "MyPrefs"
 * preferences before telling the host which screen comes next. The typed text is also kept across
 * re-creation through the instance-state Bundle, which uses the same MARKET string as its key.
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

public class Market extends Fragment {

    public static String MARKET = "market";

    OnContinueButtonClicked mCallBack;

    SharedPreferences sharedPreference;

    /**
     * Screen number handed to the host on Continue.
     */
    int fragmentToDisplay = 6;
    EditText market;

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
        public void onClick(View v) {

            // Read at click time, so the field's exact text is what gets stored; a field holding
            // only spaces counts as non-empty and is stored as is.
            final String market_name = market.getText().toString();

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(MARKET, market_name);
            // commit writes synchronously, so the market name is stored before the host is told to
            // move on.
            editor.commit();

            mCallBack.onContinueButtonClicked(fragmentToDisplay);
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
        view = inflater.inflate(R.layout.sign_up_market, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps the fragment instance across configuration changes; the views are still rebound
        // below.
        setRetainInstance(true);

    // Restore Instance State here

        {

            market = (EditText) view.findViewById(R.id.sign_up_local_market);

            market.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged (CharSequence charSequence,int i, int i1, int i2){
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence,int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Changes the button only on a transition: the first character enables it and
                    // clearing the field disables it, so typing "abc" swaps the background once,
                    // not three times.
                    if ((editable.length() > 0) && !continueButton.isEnabled()) {
                        continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                        continueButton.setEnabled(true);


                    } else if ((editable.length() == 0) && continueButton.isEnabled()) {
                        continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                        continueButton.setEnabled(false);

                    }

                }

            });

            // Bound after the watcher is registered, which works because the watcher only fires on
            // later edits.
            continueButton = (Button) view.findViewById(R.id.signUpContinue_local_market);
            continueButton.setEnabled(false);

            continueButton.setOnClickListener(onContinueButtonClicked);

            signIn = (TextView) view.findViewById(R.id.sign_up_sign_in_local_market);
            signIn.setOnClickListener(goToSignInScreen);
            // Views are bound for every incarnation of this activity.
        }
        // Non-null only when the fragment is recreated with state saved by onSaveInstanceState
        // below.
        if (savedInstanceState != null) {

            // Reincarnated activity. The obtained viewHierarchy and fragment's states are restored here.

            String phone;


            phone  = savedInstanceState.getString(MARKET);

            if (phone != null) {
                // Runs after the watcher and button are wired, so restoring a saved name such as
                // "Central" fires the watcher and re-enables Continue.
                market.setText(phone);
            }
        }


    }


    // and here we save the user's data
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

            // Reads market, which is bound in onActivityCreated, and stores its text under MARKET
            // for the restore step above.
            Editable marketsaved = market.getText();

            outState.putString(MARKET, marketsaved.toString());

    }

}
