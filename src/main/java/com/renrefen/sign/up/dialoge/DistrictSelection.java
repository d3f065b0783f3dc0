/*
 * Shows a dialog listing the districts of the country whose id is saved in the "MyPrefs" shared
 * preferences. Opening the view calls dataIsAlrealdyThere. If the cached list is empty,
 * checkInternetConnection probes the network on a background task, then either calls
 * fetchCategories or shows a snackbar and a retry button. A successful Retrofit response fills
 * mainCountry, and setListView binds it to the RecyclerView. Tapping a row saves the district id,
 * writes the name into the static text field on District, and reports the choice to the host
 * activity, which must implement ReloadDialogFragmentDistrict.
 */
package com.renrefen.sign.up.dialoge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.context_menu.adapter.AdapterTwo;
import com.renrefen.context_menu.bean.BeanMainCategory;
import com.renrefen.context_menu.bean.BeanSubCategoryOne;
import com.renrefen.context_menu.database.DatabaseForCategories;
import com.renrefen.context_menu.database.SubCategory0ne;
import com.renrefen.context_menu.ui.CategoryFragment;
import com.renrefen.context_menu.ui.CategoryFragmentOne;
import com.renrefen.inputs.rest.ApiClient;
import com.renrefen.local_server.api.model.District;
import com.renrefen.local_server.api.rest.ApiInterface;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
import com.renrefen.sign.up.adapter.AdapterCountry;
import com.renrefen.sign.up.adapter.AdapterDistrict;
import com.renrefen.sign.up.utils.BeanDistrict;
import com.renrefen.utils.Constants;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictSelection extends DialogFragment {
    private static final String TAG = DistrictSelection.class.getSimpleName();
    RecyclerView recyclerView;
    String url = Constants.SERVER + "/renrefen/CategoryTwo.php";
    String category_id, selectedCategory;
    AdapterDistrict adapterCountry;
    AdapterTwo adapterTwo;
    int[] categoriesImages;
    ProgressBar bar;
    RelativeLayout sub_category_one_header, main_category_header;
    TextView sub_category_one, sub_category_two;
    Button cancel, retry;
    String country_id;
    String selected_main_category;
    DatabaseForCategories databaseForCategories;
    String selected_category_one;
    String selected_category_id;
    public static int next_database_to_call = 2;
    String[] categories;
    String[] produce = {"Beans", "Cabbage", "Tomatoes"};
    /**
     * Preference key under which the chosen district id is stored in "MyPrefs", for other screens
     * to read.
     */
    public static String DISTRICT_ID = "district_id";
    ReloadDialogFragmentDistrict
            reloadDialogFragmentDistrict;
    /**
     * Set to true when the district request fails or returns no body, and reset to false when any
     * response arrives.
     */
    Boolean error = false;
    /**
     * Connection probe result, 1 when reachable and 0 otherwise; written on the background thread
     * and read in onPostExecute on the UI thread.
     */
    private int internetConnection = 0;
    ApiInterface apiService;
    /**
     * District list shown in the dialog; it starts empty in onCreate, and its emptiness decides
     * whether dataIsAlrealdyThere goes to the network or rebinds the cached rows.
     */
    private List<District> mainCountry;


    /**
     * Callback the host activity must implement; onAttach casts the activity to it, so an activity
     * without it fails at attach time with a ClassCastException.
     */
    public interface ReloadDialogFragmentDistrict {
        void updateTheDialogFragmentDistrict(int next_database, String id, String selected_data);
    }

    SharedPreferences sharedPreference;

    /**
     * Stores the values that category_id returns unchanged when the stored database step is 2.
     */
    public void populateArrays(String category_id, String selectedCategory) {
        this.category_id = category_id;
        this.selectedCategory = selectedCategory;
    }

    // Empty constructor required for DialogFragment
    public DistrictSelection() {
    }

    /**
     * Builds a DistrictSelection from the given names.
     */
    public static DistrictSelection newInstance(String[] categories) {
        // Uses the array constructor, so the returned fragment holds its own copy of the names.
        DistrictSelection frag = new DistrictSelection(categories);
        return frag;
    }

    public DistrictSelection(String[] personaData) {
        // A shallow copy, so later writes to the caller's array do not change categories.
        categories = personaData.clone();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Kept so the row click handler can report the selection after the dialog is dismissed.
        reloadDialogFragmentDistrict = (ReloadDialogFragmentDistrict) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainCountry = new ArrayList<>();
        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        databaseForCategories = new DatabaseForCategories(getActivity());
        // An empty string when no country has been chosen, and that value is passed as is to
        // getDistricts.
        country_id = sharedPreference.getString(CountySelection.COUNTRY_ID, "");
        // The string defaults apply only when the keys are missing, so a caller cannot tell a
        // default from a stored value with the same text.
        selected_main_category = sharedPreference.getString(CategoryFragment.MAIN_CATEGORY_SELECTED_ITEM, "Main Category");
        selected_category_one = sharedPreference.getString(CategoryFragmentOne.SUB_CATEGORY_ONE_SELECTED_ITEM, "From Page Two");
        selected_category_id = sharedPreference.getString(CategoryFragmentOne.SUB_CATEGORY_ONE_SELECTED_ID, "From Page One");

        // One Retrofit service per fragment, reused by fetchCategories on every retry.
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    private CoordinatorLayout coordinatorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View rootView = inflater.inflate(
                R.layout.district_selection, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.category_listview);
        bar = (ProgressBar) rootView.findViewById(R.id.empty_progress_bar);

        // Hide the dialog's title bar
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        cancel = (Button) rootView.findViewById(R.id.cancel_button_sub_category_two);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        retry = (Button) rootView.findViewById(R.id.retry_button_main_category);
        // Retry hides itself and shows the progress bar, then reruns the cached-or-network check
        // from the start.
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                retry.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
                dataIsAlrealdyThere();
            }
        });
        // Retry stays hidden until a probe or fetch fails; it is then shown by onPostExecute or
        // noInternetConnection.
        retry.setVisibility(View.GONE);
        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);

        // Loading starts as soon as the view exists; if the fragment kept a filled list, the rows
        // are rebound without a request.
        dataIsAlrealdyThere();

        return rootView;
    }

    /**
     * Binds the list to a new AdapterDistrict and attaches a touch listener. The touch listener
     * resolves taps against the same list, so positions line up with the adapter rows.
     */
    private void setListView(final List<District> mainCountry) {
        this.bar.setVisibility(View.VISIBLE);
        if (getDialog() != null) {
            getDialog().setTitle("Select District");
        }
        adapterCountry = new AdapterDistrict(mainCountry);
        recyclerView.setAdapter(adapterCountry);
        adapterCountry.notifyDataSetChanged();
        bar.setVisibility(View.GONE);
        // Click flow: read the name and id at the tapped position, show the name, dismiss, persist
        // the id, fill the static text field, then notify the host. The steps after dismiss use
        // fields loaded earlier, not this dialog's views.
        recyclerView.addOnItemTouchListener(new AdapterCountry.RecyclerTouchListener(getContext(), recyclerView, new AdapterCountry.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                //Values are passing to activity & to fragment as well
                String title = mainCountry.get(position).getName();
                String id = mainCountry.get(position).getId();
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
                dismiss();
                save_district_id(id);
                com.renrefen.sign.up.District.product_category_edit_text.setText(title);
                // Passes 5 as the next-database value together with the district id and name, e.g.
                // (5, "12", "Kampala") for a row with id "12".
                reloadDialogFragmentDistrict.updateTheDialogFragmentDistrict(5, id, title);


            }
        }));
    }

    /**
     * apply writes the key asynchronously, so a read straight after returns the new id from memory
     * while the disk write may still be pending.
     */
    private void save_district_id(String district_id) {
        Log.e("district_id", district_id);

        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(DISTRICT_ID, district_id);
        editor.apply();
    }

    /**
     * Picks the id by the stored DATABASE_TO_CALL step, which defaults to 3. Step 2 keeps the id
     * set by populateArrays. Step 3 looks up the name in DatabaseForCategories, and step 4 looks
     * it up in SubCategory0ne. Any other step returns the current field. For example, a stored 4
     * with "Beans" returns that row's sub_category_one_id.
     */
    private String category_id(String category) {

        int nextDatabase = sharedPreference.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 3);
        int currentDatabase = nextDatabase - 1;
        Log.i("currentDatabase", "" + nextDatabase);
        if (nextDatabase == 2) {
            Log.i("nextDatabase == 2", "" + category_id);
        } else if (nextDatabase == 3) {
            BeanMainCategory beanMainCategory = databaseForCategories.getCategoryName(category);
            category_id = beanMainCategory.getCategory_id();
        } else if (nextDatabase == 4) {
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
     * Opens a connection to a fixed external URL off the UI thread with a 3 second connect
     * timeout, and records 1 only for an HTTP 200. Any exception or any other status records 0.
     * onPostExecute then picks the UI path on the main thread.
     */
    public void checkInternetConnection() {
        AsyncTask<String, String, String> asynkTask = new AsyncTask<String, String, String>() {


            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);//choose your own timeframe
                    urlc.connect();
                    // A redirect or any other non-200 status counts as offline here.
                    if (urlc.getResponseCode() == 200) {//200 means it can retrieve data from the internet
                        internetConnection = 1;
                        Log.i("Internet ON", "" + internetConnection);
                    } else {
                        internetConnection = 0;
                        Log.i(" No Internet", "" + internetConnection);
                    }
                } catch (MalformedURLException e1) {
                    e1.printStackTrace();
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
                // Offline: stop the spinner, show the settings snackbar and the retry button.
                // Online: hide retry and request the districts.
                if (internetConnection == 0)//check internet connection
                {

                    bar.setVisibility(View.GONE);
                    snackbar();
                    retry.setVisibility(View.VISIBLE);
                } else//connected to the internet then fetch data
                {

                    internetConnection = 1;
                    retry.setVisibility(View.GONE);
                    fetchCategories();
                }

            }
        };
        asynkTask.execute();
    }

    /**
     * Long snackbar anchored to the dialog's coordinator layout. Its SETTINGS action opens the
     * system settings screen with request code 0.
     */
    public void snackbar() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                    }
                });

        // Changing action text color
        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

    /**
     * Same failure UI as the offline branch of the probe, used when the district request itself
     * fails or returns no body.
     */
    public void noInternetConnection() {
        bar.setVisibility(View.GONE);
        snackbar();

        retry.setVisibility(View.VISIBLE);

    }

    /**
     * Fetching districts json by making http call
     */
    private void fetchCategories() {
        Log.d(TAG, "fetchCategories country_id " + country_id);
        // Asks the API for the districts of the country id read from preferences in onCreate.
        Call<BeanDistrict> call = apiService.getDistricts(country_id);
        call.enqueue(new Callback<BeanDistrict>() {
            @Override
            public void onResponse(@NonNull Call<BeanDistrict> call, @NonNull Response<BeanDistrict> response) {
                // clear previous data
                mainCountry.clear();
                // no errors reported so far
                error = false;
                // With Retrofit, an unsuccessful HTTP status gives a null body. The list then
                // stays empty, so the next retry goes back to the network.
                if (response.body() == null) {
                    error = true;
                    noInternetConnection();
                    return;
                }
                // got the districts
                mainCountry = response.body().getCountry();
                Log.d(TAG, "Number of movies received: " + mainCountry.size());
                setListView(mainCountry);
            }

            @Override
            public void onFailure(@NonNull Call<BeanDistrict> call, @NonNull Throwable t) {
                Log.e(TAG, t.toString());
                // assuming we have errors
                error = true;
                noInternetConnection();
                // The callback can arrive after the fragment has left its activity, so the toast
                // is only shown while an activity is present.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * An empty list takes the network path; a filled one rebuilds the adapter straight away
     * without a request.
     */
    private void dataIsAlrealdyThere() {
        if (mainCountry.isEmpty()) {
            checkInternetConnection();

        } else {
            setListView(mainCountry);

        }
    }
}
