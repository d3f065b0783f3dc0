/*
 * Fragment holding the search screen's category spinner. It reads the category names and the
 * name-to-id map that SearchHomeScreen's background load stored in static fields, so it works only
 * after that load has filled them; when the names list is null it restarts SearchHomeScreen
 * instead. Each later selection goes by name to the host activity through OnSearchButtonClicked,
 * which onAttach requires the activity to implement. The spinner's first selection event is kept
 * from the callback but opens a one-time hint dialog.
 */
package com.renrefen.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.renrefen.R;

import java.util.HashMap;
import java.util.List;

public class SearchHeader extends Fragment {

    static List<String> myArrayList;
    Spinner district_spinner;
    /**
     * Maps category name to server id; filled by SearchHomeScreen.
     */
    HashMap<String, String> categoryId;
    String id_Of_category;
    /**
     * Stays false until the first onItemSelected call, which the spinner fires by itself once the
     * adapter is set.
     */
    Boolean onetime = false;
    OnSearchButtonClicked mCallback;
    /**
     * Makes the hint dialog appear only on the first selection event of this fragment instance.
     */
    boolean showForTheFirstTime = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = (OnSearchButtonClicked) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPostButtonClickedListener");
        }

    }


    public interface OnSearchButtonClicked {
        /**
         * Receives the selected category's name as shown in the spinner.
         */
        public void reloadListviewClassToDisplayChoosenCategory(String id_of_district);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getting the categories loaded by SearchHomeScreen
        myArrayList = SearchHomeScreen.categoryArrList;

        // myArrayList keeps the list object present at this point, so a later load that builds a
        // new list is not seen until onCreate runs again.
        categoryId = SearchHomeScreen.categoryId;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must contain agric_tool_spinne, because onActivityCreated uses
        // district_spinner without a null check.
        View view = inflater.inflate(R.layout.agric_tool_header, container, false);
        district_spinner = (Spinner) view.findViewById(R.id.agric_tool_spinne);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Null when no category load has filled SearchHomeScreen's list yet.
        if (myArrayList != null) {
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_spinner_item, myArrayList);
            Log.d("MYarrayList", "goo" + myArrayList);


            spinnerAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            district_spinner.setAdapter(spinnerAdapter);

            // Created once and reused; show() on the first selection builds the dialog from it.
            final AlertDialog.Builder viewDetail = new AlertDialog.Builder(
                    getActivity());

            /************
             * Category selection from the spinner
             *******************************/
            district_spinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0,
                                                   View selectedItemView, int position, long id) {

                            // position indexes the same list that backs the adapter, so index 2 is
                            // the third name shown.
                            String category = myArrayList.get(position).toString();
                            if (category != null) {
                                id_Of_category = categoryId.get(category);

                                // the first selection is made by the spinner itself, not the user
                                if(onetime){
                                    mCallback.reloadListviewClassToDisplayChoosenCategory(category);
                                }


                            } else {
                                goBackHome();
                            }
                            // Set only after the check above, so the first event is skipped and
                            // every later selection reaches the callback.
                            onetime = true;

                            /************ Show dialog For the First Time *********************/
                            if(showForTheFirstTime){
                                viewDetail.setIcon(android.R.drawable.btn_star_big_on);
                                viewDetail.setTitle("Select Category");
                                viewDetail.setMessage("Select Category a bove to view it's listing ");
                                viewDetail.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                viewDetail.show();
                                showForTheFirstTime = false;
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                            Toast.makeText(getActivity(),
                                    "Your Selected : " + "Nothing",
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            // Without category names the spinner cannot be filled, so the search screen is
            // restarted to reload them.
            goBackHome();
        }
    }


    /**
     * Finishes the host activity and starts a fresh SearchHomeScreen, whose onCreate loads the
     * categories from the server again.
     */
    private void goBackHome() {
        getActivity().finish();

        Intent intent = new Intent(getActivity(), SearchHomeScreen.class);
        startActivity(intent);
    }


}
