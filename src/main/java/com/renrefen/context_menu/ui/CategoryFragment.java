/*
 * Shows a dialog listing main categories that it fetches from a server with Retrofit, and records
 * the user's pick. onCreateView calls dataIsAlrealdyThere, which reuses a list already held by
 * this instance or else runs checkInternetConnection; a good probe leads to fetchCategories and
 * then setListView, while a failed probe, failed call or empty body shows a snackbar and the retry
 * button. A tap on a row writes the title and id to the "MyPrefs" preferences, dismisses the
 * dialog and passes the id, parent id and a database number to the host activity through
 * ReloadDialogFragment. The host activity must implement that interface.
 */
package com.renrefen.context_menu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import com.renrefen.context_menu.adapter.AdapterMainCategories;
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

public class CategoryFragment extends DialogFragment {
    public static int next_database_to_call = 2;
    /**
     * Preference keys under which the tap handler stores the selected title, twice, and the
     * selected id.
     */
    public static String MAIN_CATEGORY_SELECTED_ITEM = "main_category_selected_item";
    public static String PARENT_ID = "parent_id";
    public static String MAIN_CATEGORY = "main_category";
    private static final String TAG = CategoryFragment.class.getSimpleName();
    RecyclerView listView;
    AdapterMainCategories adapter;
    ProgressBar bar;
    Button cancel, retry;
    private CoordinatorLayout coordinatorLayout;
    SharedPreferences sharedPreference;
    String        url = Constants.SERVER + "/renrefen/CategoryFragment.php";
    String[] produce = {"Beans", "Cabbage", "Tomatoes"};
    String[] categories;
    int[] categoriesImages;
    /**
     * Probe result: 1 when the server answered 200, otherwise 0. It is written on the AsyncTask
     * worker thread and read in onPostExecute on the main thread.
     */
    private int internetConnection = 0;
    Boolean error = false;
    String category_id;

    ReloadDialogFragment reloadDialogFragment;

    DatabaseForCategories databaseForCategories;

    ApiInterface apiService;
    /**
     * The list bound to the adapter and indexed by click positions. It is created empty in
     * onCreate and replaced by the response's list on each successful fetch.
     */
    private List<Category> mainCategories;

    public CategoryFragment() {

    }

    /**
     * Keeps the given array references as they are, without copying them.
     */
    public void populateArrays(String[] categoryNamesOfItemsInMainCategoriesMenu, int[] mainCategoriesImageCover) {
        this.categories = categoryNamesOfItemsInMainCategoriesMenu;
        this.categoriesImages = mainCategoriesImageCover;

    }

    /**
     * Takes a copy of the titles, so later changes to the caller's array do not reach this
     * fragment.
     */
    @SuppressLint("ValidFragment")
    public CategoryFragment(String[] personaData) {
        this.categories = personaData.clone();

    }

    public static CategoryFragment newInstance(String[] title) {

        CategoryFragment frag = new CategoryFragment(title);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements
        // ReloadDialogFragment, so a wrong host fails at attach time rather than on the first tap.
        reloadDialogFragment = (ReloadDialogFragment) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are created before onCreateView runs, so dataIsAlrealdyThere can safely test
        // mainCategories.isEmpty() and fetchCategories has an API service to call.
        mainCategories = new ArrayList<>();
        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        databaseForCategories = new DatabaseForCategories(getActivity());
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.category_dialog, container,
                false);

        listView = (RecyclerView) rootView.findViewById(R.id.category_listview);
        bar = (ProgressBar) rootView.findViewById(R.id.empty_progress_bar);
        cancel = (Button) rootView.findViewById(R.id.cancel_button_main_category);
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
                // Retry hides itself, shows the spinner and reruns the same load path used on
                // first display.
                retry.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
                dataIsAlrealdyThere();
            }
        });
        retry.setVisibility(View.GONE);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);

        // Runs before the dialog is shown, so the dialog appears without a title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dataIsAlrealdyThere();

        return rootView;
    }

    /**
     * Builds a fresh adapter for the given list on each call. The early return skips all UI work
     * when the fragment no longer has a dialog.
     */
    private void setListView(final List<Category> main_categories) {

        if (getDialog() == null) {
            return;
        }
        bar.setVisibility(View.VISIBLE);
        getDialog().setTitle("Main Categories");
        adapter = new AdapterMainCategories(main_categories);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        bar.setVisibility(View.GONE);

        listView.addOnItemTouchListener(new AdapterMainCategories.RecyclerTouchListener(getContext(), listView, new AdapterMainCategories.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                //Values are passing to activity & to fragment as well
                String title = mainCategories.get(position).getTitle();
                String id = mainCategories.get(position).getId();
                String parent_id = mainCategories.get(position).getParent_id();
                sharedPreferenceValue(title);
                selectedMainCategory(title);
                sharedPreferenceParentId(id);
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();

                dismiss();
                // If no database number was saved, 3 is used.
                int database = sharedPreference.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 3);

                Log.e("onItemClick", database + id + parent_id);
                // The host is told only after the preferences are written and the dialog is
                // dismissed, so it can read the new selection.
                reloadDialogFragment.updateTheDialogFragment(database, id, parent_id);
            }
        }));

    }

    /**
     * Each of these three writers uses apply(), which updates the in-memory preferences at once
     * and writes to disk in the background.
     */
    public void sharedPreferenceValue(String selected_category) {
        Log.e("MAIN_CATEGORY_SELECTED_ITEM", selected_category + "");
        Editor edit = sharedPreference.edit();
        edit.putString(MAIN_CATEGORY_SELECTED_ITEM, selected_category);
        edit.apply();
    }

    public void sharedPreferenceParentId(String selected_category) {
        Editor edit = sharedPreference.edit();
        edit.putString(PARENT_ID, selected_category);
        edit.apply();
    }

    public void selectedMainCategory(String selected_category) {

        Log.e("MAIN_CATEGORY", selected_category + "");
        Editor edit = sharedPreference.edit();
        edit.putString(MAIN_CATEGORY, selected_category);
        edit.apply();
    }

    /**
     * Implemented by the host activity, which receives the database number, the category id and
     * the parent id of the tapped row.
     */
    public interface ReloadDialogFragment {
        void updateTheDialogFragment(int database, String id, String parent_id);
    }

    private String category_id(String selected_category) {

        int nextDatabase = sharedPreference.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 3);

        int currentDatabase = nextDatabase - 1;
        Log.i("currentDatabase", nextDatabase + "");
        if (nextDatabase == 2) {
            Log.i("nextDatabase == 2", category_id + "");

        } else if (nextDatabase == 3) {

            BeanMainCategory beanMainCategory = databaseForCategories.getCategoryName(selected_category);
            category_id = beanMainCategory.getCategory_id();

        } else if (nextDatabase == 4) {
            SubCategory0ne subCategory0ne = new SubCategory0ne(getActivity());
            BeanSubCategoryOne bean = subCategory0ne.getCategoryName(selected_category);
            category_id = bean.getSub_category_one_id();

            Log.i("nextDatabase == 4", category_id + "");
        }

        return category_id;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Probes reachability by opening a connection to a public site with a 3000 ms connect timeout.
     * Only an HTTP 200 sets the flag to 1; any other code or any exception sets it to 0. No
     * request is made to the category server here.
     */
    public void checkInternetConnection() {

        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200) {
                        internetConnection = 1;
                        Log.i("Internet ON", internetConnection + "");
                    } else {
                        internetConnection = 0;
                        Log.i(" No Internet", internetConnection + "");
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("MalformedURLException e", internetConnection + "");
                } catch (IOException e) {
                    e.printStackTrace();
                    internetConnection = 0;
                    Log.i("IOException e", internetConnection + "");
                } catch (Exception e) {
                    internetConnection = 0;
                    Log.i("Exception e", internetConnection + "");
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
                    // The flag is already 1 in this branch; from here the real category request
                    // starts.
                    internetConnection = 1;
                    retry.setVisibility(View.GONE);
                    fetchCategories();

                }
            }
        }.execute();
    }

    /**
     * The long snackbar's SETTINGS action opens the system settings screen, so the user can turn
     * on a connection and then press retry.
     */
    public void snackbar() {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent myIntent = new Intent(Settings.ACTION_SETTINGS);
                        startActivityForResult(myIntent, 0);
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /**
     * Same UI state as the offline branch of the probe: spinner hidden, snackbar shown, retry
     * visible.
     */
    public void noInternetConnection() {
        bar.setVisibility(View.GONE);
        snackbar();
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * Enqueues the request asynchronously. Retrofit on Android delivers both callbacks on the main
     * thread, so they update views directly.
     */
    private void fetchCategories() {
        Call<CategoryResponse> call = apiService.getBaseCategories();
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // The old entries are cleared before the body is checked, so a null body leaves an
                // empty list and the next dataIsAlrealdyThere call fetches again instead of
                // showing stale rows.
                mainCategories.clear();
                // Set to true on any response, then reset to false when the body is null or the
                // call fails.
                error = true;

                if (response.body() == null) {
                    error = false;
                    noInternetConnection();
                    return;
                }
                // The field now points at the response's own list, which is the same object that
                // setListView hands to the adapter and that clicks index.
                mainCategories = response.body().getCategory();
                Log.d(TAG, "Number of movies received: " + mainCategories.size());
                setListView(mainCategories);

            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                error = false;
                noInternetConnection();
                // The callback can arrive after the fragment has detached; the null check keeps
                // the toast from being shown without a context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"error",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Waits about half a second on a worker thread and then enqueues the same request as
     * fetchCategories.
     */
    private class CategoryLoader extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {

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

    /**
     * A list that is already held, for example after retry on this same instance, is shown without
     * a new probe. An empty list starts the probe, which then fetches the categories.
     */
    private void dataIsAlrealdyThere() {

        if (!mainCategories.isEmpty()) {
            setListView(mainCategories);


        } else {
            checkInternetConnection();
        }

    }

}
