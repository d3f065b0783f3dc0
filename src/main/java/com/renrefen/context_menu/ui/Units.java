/*
 * Shows a dialog listing units fetched from the server and hands the chosen unit's title to the
 * hosting activity through DisplaySelectedUnit. onCreateView calls dataIsAlrealdyThere. That
 * method reuses an already loaded list, or else runs a background reachability check that on
 * success starts the asynchronous units request and fills the RecyclerView. A failure at either
 * step stops the spinner, shows a snackbar linking to system settings and reveals a retry button
 * that restarts the same path.
 */
package com.renrefen.context_menu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.context_menu.adapter.AdapterUnits;
import com.renrefen.context_menu.bean.BeanMainCategory;
import com.renrefen.context_menu.bean.BeanSubCategoryOne;
import com.renrefen.context_menu.database.DatabaseForCategories;
import com.renrefen.context_menu.database.SubCategory0ne;
import com.renrefen.local_server.api.model.UnitsJson;
import com.renrefen.local_server.api.rest.ApiClient;
import com.renrefen.local_server.api.rest.ApiInterface;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
import com.renrefen.sign.up.utils.UnitsResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Units extends DialogFragment {
    RecyclerView listView;
    AdapterUnits adapter;
    ProgressBar bar;
    Button cancel, retry;
    public static  int next_database_to_call = 2;
    /**
     * Preference keys written by sharedPreferenceValue and selectedMainCategory into the private
     * MyPrefs file.
     */
    public static String MAIN_CATEGORY_SELECTED_ITEM = "main_category_selected_item";
    public static String MAIN_CATEGORY = "main_category";
    SharedPreferences sharedPreference;
    int[] categoriesImages;
    private CoordinatorLayout coordinatorLayout;
    DatabaseForCategories databaseForCategories;
    ReloadDialogFragment reloadDialogFragment;
    DisplaySelectedUnit displaySelectedUnit;
    String category_id;
    ApiInterface apiService;
    private static final String TAG = Units.class.getSimpleName();
    private int internetConnection = 0;
    Boolean error = false;
    String[] categories;
    /**
     * Units currently shown. The list starts empty in onCreate and is replaced by the server's
     * list, so a non-empty list lets a retry skip the network.
     */
    private List<UnitsJson> mainCategories;


    public Units() {
    }

    /**
     * Clones the array so later changes the caller makes to its own array do not reach this
     * fragment.
     */
    public Units(String[] personaData) {
        this.categories = personaData.clone();

    }

    /**
     * Keeps both arrays by reference; unlike the constructor, this does not copy them.
     */
    public void populateArrays(String[] categories, int[] categoriesImages) {
        this.categories = categories;
        this.categoriesImages = categoriesImages;
    }

    public static Units newInstance(String[] result) {
        Units frag = new Units(result);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement DisplaySelectedUnit, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        displaySelectedUnit = (DisplaySelectedUnit) getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainCategories = new ArrayList<>();
        // The same private MyPrefs file that the two preference setters below write to.
        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        databaseForCategories = new DatabaseForCategories(getActivity());
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.units_dialog, container, false);

        listView = (RecyclerView) rootView.findViewById(R.id.category_listview);
        bar = (ProgressBar) rootView.findViewById(R.id.empty_progress_bar);
        cancel = (Button) rootView.findViewById(R.id.cancel_button_main_category);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        retry = (Button) rootView.findViewById(R.id.retry_button_main_category);
        // Hides the button, shows the spinner and repeats the load path; with the list still empty
        // this runs the reachability check again.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
                dataIsAlrealdyThere();
            }
        });
        retry.setVisibility(View.GONE);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);

        // dialog mode
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Loading starts only after the views the asynchronous callbacks touch are bound and the
        // title feature is requested.
        dataIsAlrealdyThere();

        return rootView;
    }

    /**
     * Builds a new adapter over the given list and registers a row click listener; the spinner is
     * shown and hidden within this one call, so it always ends hidden.
     */
    private void setListView(final List<UnitsJson> main_categories) {

        bar.setVisibility(View.VISIBLE);
        // The request can finish after the dialog is gone, so the title is set only while a dialog
        // still exists.
        if (getDialog() != null) {
            getDialog().setTitle("Select Unit");
        }
        adapter = new AdapterUnits(main_categories);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        bar.setVisibility(View.GONE);


        listView.addOnItemTouchListener(new AdapterUnits.RecyclerTouchListener(getContext(), listView, new AdapterUnits.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Reads the field, which points to the same list handed to the adapter by both
                // callers, so the position matches the tapped row.
                String title = mainCategories.get(position).getTitle();
                String id = mainCategories.get(position).getId();
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
                dismiss();
                Log.e("onItemClick", id + id);
                // Only the title reaches the activity; the id is written to the log and goes no
                // further.
                displaySelectedUnit.displaySelectedUnit(title);
            }
        }));
    }


    /**
     * Stores a category title under MAIN_CATEGORY_SELECTED_ITEM. apply returns at once: later
     * reads through SharedPreferences see the value immediately, and the disk write happens in the
     * background.
     */
    public void sharedPreferenceValue(String Categories) {
        Log.e("MAIN_CATEGORY_SELECTED_ITEM", "" + Categories);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(MAIN_CATEGORY_SELECTED_ITEM, Categories);
        editor.apply();
    }

    /**
     * Stores a category id under MAIN_CATEGORY, written in the background by apply like the title
     * above.
     */
    public void selectedMainCategory(String id) {
        Log.e("MAIN_CATEGORY", "" + id);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(MAIN_CATEGORY, id);
        editor.apply();
    }

    /**
     * Maps a category name to an id using the table chosen by DATABASE_TO_CALL (default 3). A
     * value of 3 queries DatabaseForCategories and 4 queries SubCategory0ne. Any other value
     * returns the current category_id unchanged. Example: at 3 the id is getCategory_id of the
     * matching row and is also kept in category_id.
     */
    private String category_id(String category) {
        int currentDatabase = sharedPreference.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 3);
        int nextDatabase = currentDatabase - 1;
        Log.i("currentDatabase", "" + currentDatabase);
        if (currentDatabase == 2) {
            Log.i("nextDatabase == 2", "" + category_id);
        } else if (currentDatabase == 3) {
            BeanMainCategory beanMainCategory = databaseForCategories.getCategoryName(category);
            category_id = beanMainCategory.getCategory_id();
        } else if (currentDatabase == 4) {
            SubCategory0ne subCategory0ne = new SubCategory0ne(getActivity());
            BeanSubCategoryOne beanSubCategoryOne = subCategory0ne.getCategoryName(category);
            category_id = beanSubCategoryOne.getSub_category_one_id();
            Log.i("nextDatabase == 4", "" + category_id);
        }
        return category_id;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Probes connectivity off the main thread by requesting a fixed public page with a 3 second
     * connect timeout. Only an HTTP 200 counts as online; any other status or any exception counts
     * as offline.
     */
    public void checkInternetConnection() {
        //make an Async Task to complete this action
        AsyncTask<String, String, String> _async = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
                        internetConnection = 1;
                        Log.i("Internet ON", "" + internetConnection);
                    } else {
                        internetConnection = 0;
                        Log.i(" No Internet", "" + internetConnection);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("MalformedURLException e", "" + internetConnection);
                } catch (IOException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("IOException e", "" + internetConnection);
                } catch (Exception e) {
                    internetConnection = 0;
                    Log.i("Exception e", "" + internetConnection);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs on the main thread after the probe. Offline stops the spinner and shows the
                // snackbar and retry button. Online hides retry and starts the units request.
                if (internetConnection == 0) {
                    bar.setVisibility(View.GONE);
                    snackbar();
                    retry.setVisibility(View.VISIBLE);
                } else {
                    internetConnection = 1;
                    retry.setVisibility(View.GONE);
                    fetchCategories();
                }
            }
        };
        _async.execute();
    }


    // set snackbar action
    public void snackbar() {
        // The SETTINGS action opens the system settings screen so the user can turn a connection
        // on before pressing retry.
        Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Shared failure path for a null body or a failed call: stop the spinner, show the snackbar
     * and offer retry.
     */
    public void noInternetConnection() {
        bar.setVisibility(View.GONE);
        snackbar();
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the units from the server
     */
    private void fetchCategories() {

        // Requests the whole unit list; the call takes no arguments, so the result does not depend
        // on any stored selection.
        Call<UnitsResponse> call = apiService.getUnits();
        call.enqueue(new Callback<UnitsResponse>() {
            @Override
            public void onResponse(Call<UnitsResponse> call, Response<UnitsResponse> response) {

                // Retrofit gives a null body for a non-2xx status, and that case is handled like a
                // lost connection.
                if (response.body() == null) {
                    error = false;
                    noInternetConnection();
                    return;
                }
                mainCategories.clear();
                error = true;
                // The field now holds the server's list, so a later retry reuses it without
                // another request.
                mainCategories = response.body().getUnits();

                Log.d(TAG, "Number of movies received: " + mainCategories.size());

                setListView(mainCategories);
            }

            @Override
            public void onFailure(Call<UnitsResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                error = false;
                noInternetConnection();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows the units already loaded, otherwise checks the connection
     * and fetches them from the server
     */
    private void dataIsAlrealdyThere() {
        // Only an empty list triggers the network. A reply with zero units leaves the list empty,
        // so the next retry fetches again.
        if (mainCategories.isEmpty()) {
            checkInternetConnection();
        } else {
            setListView(mainCategories);
        }
    }

    public interface ReloadDialogFragment {
        void updateTheUnits(String Units);

    }

    // Receives the title of the unit picked in the dialog
    public interface DisplaySelectedUnit {
        void displaySelectedUnit(String Units);

    }

    private class CategoryLoader extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fetchCategories();
            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }
}
