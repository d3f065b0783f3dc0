/*
 * Shows a dialog that lists sub-categories fetched from the server for the parent id set through
 * populateArrays, and records the user's pick in shared preferences. On view creation,
 * dataIsAlrealdyThere either reuses a list that is already loaded, or probes network reachability
 * on a background task and then requests the list through the Retrofit service. A failure shows a
 * snackbar and a retry button that repeats the same path. Picking a row saves its title, id and
 * parent id, dismisses the dialog and tells the hosting activity, through ReloadDialogFragment,
 * which dialog to open next.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.context_menu.adapter.AdapterSubCategoryOne;
import com.renrefen.context_menu.bean.BeanMainCategory;
import com.renrefen.context_menu.bean.BeanSubCategoryOne;
import com.renrefen.context_menu.database.DatabaseForCategories;
import com.renrefen.context_menu.database.SubCategory0ne;
import com.renrefen.local_server.api.model.Category;
import com.renrefen.local_server.api.model.CategoryResponse;
import com.renrefen.local_server.api.rest.ApiClient;
import com.renrefen.local_server.api.rest.ApiInterface;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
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

public class CategoryFragmentOne extends DialogFragment {
    private static final String TAG = CategoryFragmentOne.class.getSimpleName();

    RecyclerView recyclerView;
    TextView sub_category_one;

    ProgressBar bar;
    Button cancel;
    public static int next_database_to_call = 2;
    RelativeLayout main_category_header;
    Button retry;
    ReloadDialogFragment reloadDialogFragment;
    AdapterSubCategoryOne adapterSubCategoryOne;
    String url = Constants.SERVER + "/app/CategoryOne.php";
    /**
     * Keys under which a row click stores its title, id and parent id in the "MyPrefs" file,
     * written by sharedPreferenceValue and sharedPreferenceValueId.
     */
    public static String SUB_CATEGORY_ONE_SELECTED_ITEM = "sub_category_one_selected_item";
    public static String SUB_CATEGORY_ONE_SELECTED_ID = "sub_category_one_selected_id";
    public static String SUB_CATEGORY_ONE_SELECTED_PARENT_ID = "sub_category_one_selected_parent_id";
    SharedPreferences sharedPreference;
    String[] produce = {"Beans", "Cabbage", "Tomatoes"};
    /**
     * Set true when a response arrives, and false when the body is null or the request fails.
     */
    Boolean error = false;
    /**
     * Reachability flag written on the background thread by checkInternetConnection and read in
     * its onPostExecute. 1 means the probe got HTTP 200; 0 means anything else.
     */
    private int internetConnection = 0;

    String selected_item;
    String category_id;
    private CoordinatorLayout coordinatorLayout;
    DatabaseForCategories databaseForCategories;

    ApiInterface apiService;
    /**
     * Created empty in onCreate, so dataIsAlrealdyThere sees it as empty until a fetch succeeds.
     * onResponse replaces this reference with the list from the response body.
     */
    private List<Category> mainCategories;


    public CategoryFragmentOne() {
    }

    /**
     * Parent category id sent to getBaseSubCategories. Only populateArrays sets it, so it must be
     * called before the view is created and the fetch runs.
     */
    String categories_id;
    int[] categoriesImages;

    public void populateArrays(String categories) {
        categories_id = categories;
        categoriesImages = categoriesImages;

    }

    public CategoryFragmentOne(String[] personaData) {

    }

    /**
     * The array goes to a constructor that stores nothing, so categories_id still has to be set
     * through populateArrays.
     */
    public static CategoryFragmentOne newInstance(String[] categories) {
        CategoryFragmentOne frag = new CategoryFragmentOne(categories);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host activity to the callback interface; a host that does not implement
        // ReloadDialogFragment makes this throw ClassCastException on attach.
        reloadDialogFragment = (ReloadDialogFragment) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainCategories = new ArrayList<>();

        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        databaseForCategories = new DatabaseForCategories(getActivity());

        // The header shows the main category chosen in the earlier dialog, and falls back to "From
        // Page One" when none was stored.
        selected_item = sharedPreference.getString(CategoryFragment.MAIN_CATEGORY_SELECTED_ITEM, "From Page One");


        // Builds the Retrofit service once per fragment; fetchCategories reuses it for every
        // attempt.
        apiService = ApiClient.getClient().create(ApiInterface.class);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.sub_category_one, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.category_listview);
        bar = (ProgressBar) rootView.findViewById(R.id.empty_progress_bar);

        sub_category_one = (TextView) rootView.findViewById(R.id.sub_category_one_textView);
        sub_category_one.setText(selected_item);

        main_category_header = (RelativeLayout) rootView.findViewById(R.id.one_headerView);
        // Tapping the header steps back: the dialog closes and the host is asked for dialog 1,
        // with the placeholder ids "non".
        main_category_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                reloadDialogFragment.updateTheDialogFragment(1, "non", "non");
            }
        });

        cancel = (Button) rootView.findViewById(R.id.cancel_button_sub_category_one);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        retry = (Button) rootView.findViewById(R.id.retry_button_main_category);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry swaps the button for the progress bar, then reruns the same load decision
                // as the first open.
                retry.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);

                dataIsAlrealdyThere();

            }
        });
        retry.setVisibility(View.GONE);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        // Removes the dialog title bar. It runs here, before the DialogFragment installs the view
        // into the dialog, because requestWindowFeature must come before the content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dataIsAlrealdyThere();
        return rootView;

    }

    /**
     * Binds the given list to a new adapter and adds the row click handling. It returns early when
     * the dialog is already gone, as when a network callback arrives after dismissal.
     */
    private void setListView(final List<Category> mainCategories) {
        if (getDialog() == null) {
            return;
        }
        bar.setVisibility(View.VISIBLE);
        getDialog().setTitle("Main Categories");

        // Creating an adapterSubCategoryOne to bind the data with the list
        adapterSubCategoryOne = new AdapterSubCategoryOne(mainCategories);
        recyclerView.setAdapter(adapterSubCategoryOne);
        adapterSubCategoryOne.notifyDataSetChanged();
        bar.setVisibility(View.GONE);


        // On a row click, the row's title, id and parent id are saved and the dialog is dismissed.
        // The host is then asked to open the dialog number stored under DATABASE_TO_CALL (4 if
        // absent), with the clicked id and parent id. Positions index the list passed to
        // setListView, which is the one the adapter shows.
        recyclerView.addOnItemTouchListener(new AdapterSubCategoryOne.RecyclerTouchListener(getContext(), recyclerView, new AdapterSubCategoryOne.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Getting the name of the clicked category from the list
                String title = mainCategories.get(position).getTitle();
                // Getting the id of the clicked category from the list

                String id = mainCategories.get(position).getId();
                // Getting the parent_id of the clicked category from the list

                String parent_id = mainCategories.get(position).getParent_id();
                sharedPreferenceValue(title);
                sharedPreferenceValueId(SUB_CATEGORY_ONE_SELECTED_ID, id);
                sharedPreferenceValueId(SUB_CATEGORY_ONE_SELECTED_PARENT_ID, parent_id);

                Toast.makeText(getActivity(), title + id, Toast.LENGTH_SHORT).show();
                dismiss();

                int database = sharedPreference.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 4);
                Log.i("onItemClick", "" + database);
                reloadDialogFragment.updateTheDialogFragment(database, id, parent_id);
            }
        }));

    }

    /**
     * Implemented by the hosting activity, which opens the dialog named by the number and passes
     * it the selected ids.
     */
    public interface ReloadDialogFragment {
        void updateTheDialogFragment(int database, String id, String parent_id);


    }

    /**
     * Stores the clicked title under SUB_CATEGORY_ONE_SELECTED_ITEM; apply writes to disk
     * asynchronously.
     */
    public void sharedPreferenceValue(String selected_category) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(SUB_CATEGORY_ONE_SELECTED_ITEM, selected_category);
        editor.apply();
    }

    /**
     * Stores a value under any key; the first parameter is the key, despite its name.
     */
    public void sharedPreferenceValueId(String title, String selected_category) {
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(title, selected_category);
        editor.apply();
    }

    /**
     * Maps a category name to its id using the number stored under DATABASE_TO_CALL (3 if absent).
     * For 3 it looks the name up in the main-category table, and for 4 in the first sub-category
     * table. For 2 or any other number it returns the category_id field unchanged, which may still
     * be null.
     */
    private String category_id(String category) {
        int nextDatabase = sharedPreference.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 3);
        int i = nextDatabase - 1;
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

    /**
     * Waits one second off the UI thread, then on the UI thread hides the progress bar and shows
     * whatever mainCategories holds.
     */
    private class CategoryLoader extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Some process taking place
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            bar.setVisibility(View.GONE);
            setListView(mainCategories);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Probes reachability by connecting to a public site with a three-second connect timeout; only
     * an HTTP 200 counts as online. onPostExecute then runs on the UI thread and either shows the
     * snackbar and retry button or starts fetchCategories.
     */
    public void checkInternetConnection() {

        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection)
                            url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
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
        }.execute();
    }

    /**
     * Uses the coordinatorLayout found in onCreateView, so it can only run once the view exists.
     * The SETTINGS action opens the system settings screen.
     */
    public void snackbar() {
        //Creating the Snackbar:
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Set up a new intent to open the device settings:
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        //start the activity which should return a result:
                        startActivityForResult(intent, 0);
                    }
                });

        //Modifying the Snackbar Action Text Color:
        snackbar.setActionTextColor(Color.RED);

        //Displaying the Snackbar:
        snackbar.show();
    }

    /**
     * Same offline state as the failed probe: the progress bar is hidden, the snackbar is shown
     * and retry is offered.
     */
    public void noInternetConnection() {
        bar.setVisibility(View.GONE);
        snackbar();
        retry.setVisibility(View.VISIBLE);

    }

    /**
     * Requests the sub-categories of categories_id asynchronously. Retrofit delivers onResponse or
     * onFailure on the main thread on Android, so both can touch views.
     */
    private void fetchCategories() {
        Log.e("categories_id",categories_id);
        Call<CategoryResponse> call = apiService.getBaseSubCategories(categories_id);
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                //Refresh the list
                mainCategories.clear();

                error = true;

                if (response.body() == null) {
                    error = false;
                    noInternetConnection();
                    return;
                }
                // Replaces the list reference, so a later retry or reopen shows these rows without
                // a new request.
                mainCategories = response.body().getCategory();
                Log.d(TAG, "Number of movies received: " + mainCategories.size());
                setListView(mainCategories);

            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e(TAG, t.toString());
                error = false;
                noInternetConnection();
                // The fragment may already be detached when the callback arrives; getActivity is
                // then null and no toast can be shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * An empty list means nothing has loaded yet, either on first open or after a failed fetch, so
     * the network path runs. Otherwise the cached list is shown without a request.
     */
    private void dataIsAlrealdyThere() {
        if (mainCategories.isEmpty()) {
            checkInternetConnection();

        } else {
            setListView(mainCategories);
        }
    }
}
