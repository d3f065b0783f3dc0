/*
 * Collects the seller's district during sign-up. Tapping either the read-only text field or the
 * spinner opens a DistrictSelection dialog, and the text that ends up in the field decides whether
 * Continue is enabled. On Continue the district text is saved under DISTRICT in the shared
 * "MyPrefs" preferences, and the host activity, which must implement OnContinueButtonClicked, is
 * told which screen to show next. Views are inflated in onCreateView but wired in
 * onActivityCreated, so the wiring always runs after the layout exists.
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
import com.renrefen.sign.up.dialoge.DistrictSelection;

public class District extends Fragment{

    public static String DISTRICT = "district";
    public static String DISTRICT_ID = "district_id";

    /**
     * Host activity cast in onAttach; it is null until then, so the Continue handler relies on
     * attach having run first.
     */
    OnContinueButtonClicked mCallBack;

    /* Seller detail information */
    String selectedDistrict;
    String district_id;
    String country_id;
    SharedPreferences sharedPreference;

    /**
     * Screen number passed to the host on Continue; the host decides what it means.
     */
    int fragmentToDisplay = 5;

    View view;
    Spinner district;
    FragmentManager fragmentManager;
    DistrictSelection districtSelection;

    Button continueButton;
    TextView signIn;

    View.OnClickListener goToSignInScreen = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getActivity().getApplicationContext(), LoginActivity.class);
            startActivity(i);
        }
    };

    /**
     * Reachable only while the button is enabled, which the watcher below allows only after it has
     * set selectedDistrict to non-empty text.
     */
    View.OnClickListener onContinueButtonClicked = new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            Log.i("sellerType IN CONTINUE BUTTON", selectedDistrict);

            Log.e("DISTRICT", selectedDistrict);

            // We need an Editor object to make preference changes.
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(DISTRICT, selectedDistrict);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, unlike the commit used by the other sign-up steps.
            editor.apply();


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
            // The cast fails with ClassCastException for a host that does not implement the
            // interface; it is rethrown with the host's description so the crash names the
            // activity.
            mCallBack = (OnContinueButtonClicked) activity;
        }catch (ClassCastException e){

            throw new ClassCastException(activity.toString() + "Must implement on ..listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // Reads the country saved by an earlier step, with a fallback value if that step never
        // stored one.
        country_id = sharedPreference.getString(Country.COUNTRY_ID, "");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState)
    {
        // A fresh dialog fragment is made each time the view is rebuilt, and it is shown through
        // the activity's support fragment manager.
        districtSelection = new DistrictSelection();
        fragmentManager = getActivity().getSupportFragmentManager();

        view = inflater.inflate(R.layout.sign_up_district, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps this fragment instance, and so its fields, across configuration changes; the views
        // are still recreated and rebound below.
        setRetainInstance(true);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.districts, android.R.layout.simple_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        product_category_edit_text = (EditText) view.findViewById(R.id.product_category);

        // Not focusable, so a tap produces a click that opens the dialog instead of raising the
        // keyboard.
        product_category_edit_text.setFocusable(false);

        product_category_edit_text.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                callDialogFragment();


            }
        });

        // The watcher uses continueButton, which is only assigned further down in this method;
        // this works because text changes arrive after this method has returned.
        product_category_edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged (CharSequence charSequence,int i, int i1, int i2){

                // Reads the field itself rather than the callback's charSequence; both hold the
                // same new text.
                selectedDistrict = product_category_edit_text.getText().toString();

                if(selectedDistrict.length() == 0){
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button);
                    continueButton.setEnabled(false);
                }else{
                    continueButton.setBackgroundResource(R.drawable.continue_sign_up_button_enabled);
                    continueButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence,int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable){
            }

        });

        district = (Spinner) view.findViewById(R.id.sign_up_district);

        district.setClickable(false);

        district.setFocusable(false);

        district.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {


                // Only the finger-up event opens the dialog, so one tap opens it once rather than
                // on both down and up.
                if(motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    callDialogFragment();
                }

                // Returning true consumes every touch, so the spinner's own drop-down never opens
                // and the dialog is the only way to choose.
                return true;

            }
        });

        continueButton  = (Button) view.findViewById(R.id.signUpContinue_district);

        // Starts disabled; only the watcher above turns it on, once the field holds text.
        continueButton.setEnabled(false);

        continueButton.setOnClickListener(onContinueButtonClicked);


        signIn = (TextView) view.findViewById(R.id.sign_up_sign_in_district);
        signIn.setOnClickListener(goToSignInScreen);
    }

    private void callDialogFragment() {

        districtSelection.show(fragmentManager, "Categories");

    }


    public static EditText product_category_edit_text;

    /**
     * Stores the chosen id in district_id; the district name argument is only logged here and the
     * text field is left unchanged.
     */
    public void displaySelectedCategory(String district, String id) {

        Log.i(" Pos Selected Category", district +" "+ id);

        district_id = id;

    }



}
