/*
 * Sign-up step where the user chooses a district. Tapping the read-only text field or the spinner
 * shows the CountySelection dialog. The field is exposed through a public static reference, and a
 * TextWatcher enables continue whenever it holds text. Continue saves that text to MyPrefs under
 * COUNTRY and asks the host activity to show fragment 4.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.sign.in.LoginActivity;
import com.renrefen.sign.up.dialoge.CountySelection;

public class Country extends Fragment {
    /**
     * COUNTRY is written on continue with the field's text; this fragment does not write
     * COUNTRY_ID.
     */
    public static String COUNTRY ="country";
    public static String COUNTRY_ID ="country_id";
    View view;
    Spinner district;
    TextView signIn;
    Button continueButton;
    /**
     * Static, so it refers to the field of the most recently created Country view; it is
     * reassigned in every onActivityCreated.
     */
    public static EditText product_category_edit_text;
    String selectedDistrict,country_id;
    /**
     * A single dialog instance per created view, shown again on every tap.
     */
    CountySelection countySelection;
    SharedPreferences sharedPreference;
    FragmentManager fragmentManager;
    OnContinueButtonClicked mCallBack;
    /*When assigning the variable
    the value of it should be the next value of the
    fragment in numeric order*/
    int fragmentToDisplay = 4;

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

    public Country() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recreated with each view, so each new view gets its own dialog instance.
        countySelection = new CountySelection();
        fragmentManager = getActivity().getSupportFragmentManager();

       view = inflater.inflate(R.layout.sign_up_country, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setRetainInstance(true);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),R.array.districts, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        product_category_edit_text = (EditText)view.findViewById(R.id.product_category);
        // Not focusable, so a tap opens the dialog instead of the keyboard.
        product_category_edit_text.setFocusable(false);
        product_category_edit_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialogFragment();
            }
        });
        product_category_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field itself, which holds the same new text as charSequence. Empty
                // text disables continue and any text enables it.
                selectedDistrict = product_category_edit_text.getText().toString();
                if(selectedDistrict.length() == 0){
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                    continueButton.setEnabled(false);
                }else {
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                    continueButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        district = (Spinner)view.findViewById(R.id.sign_up_district);
        // The spinner cannot open its own dropdown; the touch listener below handles its touches.
        district.setClickable(false);
        district.setFocusable(false);

        district.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Opens the dialog only on ACTION_UP, so one tap shows it once. Returning true for
                // every action keeps the spinner from handling the touch itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    callDialogFragment();
                }
                return true;
            }
        });

        continueButton = (Button)view.findViewById(R.id.signUpContinue_district);
        // Disabled until the watcher sees text.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(onContinueButtonClicked);
        signIn = (TextView)view.findViewById(R.id.sign_up_sign_in_district);
        signIn.setOnClickListener(goToSignInScreen);
    }
    private void callDialogFragment(){
        countySelection.show(fragmentManager, "Categories");
    }

    /**
     * Only logs the received category and id; it changes neither the field nor selectedDistrict.
     */
    public void displaySelectedCategory(String selectedCategory, String category_id) {
        Log.i(" Pos Selected Category", selectedCategory+" "+category_id);
    }

    View.OnClickListener goToSignInScreen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Starts the login screen on top of this flow, which stays on the back stack.
            Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
            startActivity(i);
        }
    };

    View.OnClickListener onContinueButtonClicked = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // selectedDistrict is set here, because the button is enabled only after the watcher
            // has stored non-empty text.
            Log.i("COUNTRY IN CONTINUE BUTTON", selectedDistrict);
            SharedPreferences.Editor editor  = sharedPreference.edit();
            editor.putString(COUNTRY, selectedDistrict);
            // apply() writes to disk asynchronously, but the in-memory preferences update at once,
            // so a read in the next step still sees the value.
            editor.apply();
            mCallBack.onContinueButtonClicked(fragmentToDisplay);
        }
    };
}
