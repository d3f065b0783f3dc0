/*
 * Sign-up step that collects a date of birth. Tapping the read-only field opens DateDialogFragment
 * targeted back at this fragment. The chosen Date arrives in onActivityResult, is kept in a
 * Contact and is written into the field as text. A TextWatcher enables the continue button once
 * the field holds text. The continue listener saves the formatted date to MyPrefs under BIRTHDAY,
 * then asks the host activity through OnContinueButtonClicked to show fragment 8.
 */
package com.renrefen.sign.up;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrefen.Contact;
import com.renrefen.DateDialogFragment;
import com.renrefen.R;
import com.renrefen.sign.in.LoginActivity;

import java.util.Date;

public class Birthday extends Fragment {
    View view;
    TextView explanation;
    EditText birthday;
    Button continueButton;
    TextView signUp;
    /**
     * Preference key; its value is the string from Contact.getDateString(), or null if no date was
     * picked.
     */
    public static String BIRTHDAY ="birthday";
    SharedPreferences sharedPreference;
    /**
     * Set only in onActivityResult; it stays null until a date is picked.
     */
    String selectedBirthday = null;
    Contact contact;
    private static final String DATE_OF_BIRTH = "Date of Birth";
    private static final int REQUEST_DATE = 0;

    /**
     * Host activity cast in onAttach, which throws ClassCastException if the activity does not
     * implement the interface.
     */
    OnContinueButtonClicked mCallBack;

    /**
     * Number passed to the host on continue, naming the next sign-up step.
     */
    int fragmentToDisplay = 8;

    public interface OnContinueButtonClicked{
        public void onContinueButtonClicked(int fragmentToDisplay);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Make sure that container activity implement the callback
        try{
            mCallBack = (OnContinueButtonClicked)activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()+"Must implement on ..listener");
        }

    }

    public Birthday() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the picked date; its current getDateOfBirth value seeds the dialog on each tap.
        contact = new Contact();
        // The same MyPrefs file is written by the other sign-up steps, such as Country.
        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.sign_up_birthday, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retained across configuration changes, so contact and selectedBirthday survive rotation.
        this.setRetainInstance(true);
        birthday = (EditText)view.findViewById(R.id.sign_up_birthday);
        // A null key listener blocks typing, so the text changes only through setText from the
        // dialog result.
        birthday.setKeyListener(null);

        // The watcher uses continueButton, which is assigned further down in this method; the
        // callbacks fire only on later text changes, when it is already set.
        birthday.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Fires when the whole current text is being replaced. Replacing it with nothing
                // (after 0) enables the button, and replacing it with text disables it;
                // afterTextChanged then settles the state from the final length.
                if(charSequence.length() == i1 && i2 == 0){
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                    continueButton.setEnabled(true);
                } else if (charSequence.length() == i1 && i2 >0){
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                    continueButton.setEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: setText("12/05/1990") on an empty field gives count 10 and before 0, so
                // the button is enabled; removing all text disables it.
                if(charSequence.length() == i2 && i1 == 0){
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                    continueButton.setEnabled(true);
                } else if (charSequence.length() == 0 && i1 >0){
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                    continueButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Decides the final state from the resulting length: any text enables the button
                // and an empty field disables it. The isEnabled checks skip redundant updates.
                if(editable.length() > 0 && !continueButton.isEnabled()){
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                    continueButton.setEnabled(true);
                } else if (editable.length() == 0 && continueButton.isEnabled()){
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                    continueButton.setEnabled(false);
                }
            }
        });
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragManager = getActivity().getSupportFragmentManager();
                // setTargetFragment with REQUEST_DATE routes the dialog's result back to
                // onActivityResult in this fragment.
                DateDialogFragment dateDialog = DateDialogFragment.newInstance(contact.getDateOfBirth());
                dateDialog.setTargetFragment(Birthday.this, REQUEST_DATE);
                dateDialog.show(fragManager, DATE_OF_BIRTH);
            }
        });

        signUp = (TextView)view.findViewById(R.id.sign_up_sign_in_birthday);
        continueButton =(Button)view.findViewById(R.id.signUpContinue_birthday);
        // Disabled until the field holds text.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(goToNextScreen);
        explanation = (TextView)view.findViewById(R.id.sign_up_textView_birthday);
        signUp.setOnClickListener(goToSignInScreen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("onActivityResult", "Am hire");
        // A cancelled dialog returns a non-OK code and leaves the field and selectedBirthday
        // unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == REQUEST_DATE){
            // The date arrives as a Serializable extra under this key, which has to match the key
            // DateDialogFragment sets.
            Date birthdate = (Date) data
                    .getSerializableExtra("com.agro.agronavigationdrawer.contact_birthday");
            contact.setDateOfBirth(birthdate);
            selectedBirthday = contact.getDateString();
            Log.i("selectedExpiryDate", selectedBirthday);
            birthday.setText(contact.getDateString());
        }
    }

    View.OnClickListener goToSignInScreen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
            startActivity(i);
        }
    };

    View.OnClickListener goToNextScreen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // commit() writes synchronously before the callback, so the next step can read
            // BIRTHDAY at once.
            SharedPreferences.Editor editor  = sharedPreference.edit();
            editor.putString(BIRTHDAY, selectedBirthday);
            editor.commit();
            mCallBack.onContinueButtonClicked(fragmentToDisplay);
        }
    };
}
