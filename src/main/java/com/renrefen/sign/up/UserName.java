/*
 * Collects a user's first and last name as one step of a sign-up flow. It saves both names to the
 * "MyPrefs" shared preferences and then asks the host activity, through OnContinueButtonClicked,
 * to show fragment 2. Text watchers on the two fields enable or disable the continue button as
 * text is typed. Both texts are stored in the saved-state bundle and put back after recreation. A
 * separate link opens LoginActivity.
 */
package com.renrefen.sign.up;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class UserName extends Fragment{

    View view;

    Button continueButton;
    TextView signIn, infor;
    EditText firstName, lastName;
    SharedPreferences sharedPreference;


    //for orientation change
    String USERNAME = "userName";
    /**
     * Reused on every save: index 0 holds the first name and index 1 the last name, and the
     * restore branch reads them back in that order.
     */
    String[] arrayString = new String[2];

    /**
     * Keys under which the continue handler stores the names in "MyPrefs"; they are public static
     * so other code can read the same entries.
     */
    public static String FIRST_NAME = "first_name";
    public static String LAST_NAME = "last_name";
    /**
     * Number handed to the host when continue succeeds, which the host uses to choose the next
     * sign-up step.
     */
    int fragmentToDisplay = 2;


    OnContinueButtonClicked mCallBack;

    /**
     * The host activity must implement this, because onAttach casts the activity to it.
     */
    public interface OnContinueButtonClicked{

        public void onContinueButtonClicked(int fragment_number);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {

            // If the activity does not implement the interface, the cast fails and the exception
            // is thrown again with the activity's name, so attaching stops there.
            mCallBack = (OnContinueButtonClicked) activity;

        }catch(ClassCastException e){

            throw new ClassCastException(activity.toString()+ "Must implement on ..listener");
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opens the same private "MyPrefs" file that the continue handler writes the names into.
        sharedPreference = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the view itself.
        view = inflater.inflate(R.layout.sign_up_name, container, false);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The retained instance keeps its field values across recreation. The views are looked up
        // and wired on every pass, and the restore branch below then reads them.
        setRetainInstance(true);

        {


            infor = (TextView) view.findViewById(R.id.sign_up_textView_name);

            firstName = (EditText) view.findViewById(R.id.sign_up_name_first_name);

            firstName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // The button follows whichever field was edited last, not both fields
                    // together. Typing "A" into the first name enables it, and clearing a filled
                    // last name disables it again even while the first name still holds "A".
                    if (editable.length() > 0 && !continueButton.isEnabled()){

                        continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                        continueButton.setEnabled(true);

                    }else if( editable.length() == 0 && continueButton.isEnabled()){


                        continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                        continueButton.setEnabled(false);

                    }
                }
            });

            lastName = (EditText) view.findViewById(R.id.sign_up_name_last_name);

            lastName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // Same toggle as the first-name watcher, driven only by the last-name field's
                    // length.
                    if (editable.length() > 0 && !continueButton.isEnabled()){

                        continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                        continueButton.setEnabled(true);

                    }else if( editable.length() == 0 && continueButton.isEnabled()){


                        continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                        continueButton.setEnabled(false);

                    }
                }
            });

            // Assigned after both watchers are registered. This works because the watchers only
            // run when text changes, which happens either when the user types or in the restore
            // branch below, and both come after this line.
            continueButton = (Button) view.findViewById(R.id.signUpContinue_name);

            // The button starts disabled on every pass. Restoring non-empty text below triggers
            // the watchers, which turn it back on.
            continueButton.setEnabled(false);

            continueButton.setOnClickListener(onContinueButtonClicked);


            signIn = (TextView) view.findViewById(R.id.sign_up_sign_in_name);
            signIn.setOnClickListener(goToSignInScreen);


        }

        // Runs only after recreation. The array always has two entries because onSaveInstanceState
        // writes both indexes.
        if (savedInstanceState != null) { //for orientation change

            String[] phone = savedInstanceState.getStringArray(USERNAME);
            if (phone.length > 0){

                firstName.setText(phone[0]);
                lastName.setText(phone[1]);

            }
        }






    }

    // code for orientation change
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reads the live field text so the typed names survive a rotation even though they have
        // not been saved to preferences yet.
        arrayString[0] = firstName.getText().toString();
        arrayString[1] = lastName.getText().toString();

        outState.putStringArray(USERNAME, arrayString);

    }

    View.OnClickListener goToSignInScreen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Starts LoginActivity on top of the host, and this fragment stays behind it.
            Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
            startActivity(i);
        }
    };


    View.OnClickListener onContinueButtonClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            String first_name = firstName.getText().toString();
            String last_name = lastName.getText().toString();

            // String.equals(null) is false for any String, so this shows the error when either
            // name is empty. For example, first "Ann" with last "" shows the message and saves
            // nothing.
            if ((first_name.equals("") && !first_name.equals(null)) || (last_name.equals("")) && !last_name.equals(null)) {

                infor.setText("Please enter your first and last name");
                infor.setTextColor(getResources().getColor(R.color.red_color));


            } else {

                String first_number = firstName.getText().toString();
                String last_number = lastName.getText().toString();

                SharedPreferences.Editor editor = sharedPreference.edit();

                editor.putString(FIRST_NAME, first_number);
                editor.putString(LAST_NAME, last_number);

                // commit writes synchronously, so both names are on disk before the host moves to
                // the next fragment.
                editor.commit();

                // Passes 2 so the host can switch to the next sign-up screen.
                mCallBack.onContinueButtonClicked(fragmentToDisplay);

            }
        }
    };

}
