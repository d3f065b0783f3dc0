/*
 * Shows a dialog listing second-level sub categories fetched from the server for the ids stored by
 * populateArrays. On view creation it fills two header labels with earlier selections read from
 * shared preferences. It then either shows the list already loaded or runs a background
 * reachability check, which on success starts the asynchronous server request. Tapping a row or
 * either header dismisses the dialog and passes a level number, an id and a title to the hosting
 * activity through ReloadDialogFragment, which decides what opens next. Cancel only dismisses.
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
import com.renrefen.context_menu.adapter.AdapterSubCategoryTwo;
import com.renrefen.context_menu.adapter.AdapterTwo;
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

public class CategoryFragmentTow extends DialogFragment {
    RecyclerView recyclerView;
    AdapterTwo adapterTwo;
    ProgressBar bar;
    Button cancel, retry;
    public static  int next_database_to_call = 2;
    SharedPreferences sharedPreference;
    TextView sub_category_one, sub_category_two;
    int[] categoriesImages;
    String url = Constants.SERVER + "/app/CategoryTwo.php";
    String[] produce = {"Beans", "Cabbage", "Tomatoes"};
    private CoordinatorLayout coordinatorLayout;
    DatabaseForCategories databaseForCategories;
    ReloadDialogFragment reloadDialogFragment;
    /**
     * Ids sent with the server request, set by populateArrays; category_id is also overwritten by
     * category_id(String) when the main header is tapped.
     */
    String category_id,parent_id;
    RelativeLayout sub_category_one_header, main_category_header;
    /**
     * Selections read from shared preferences in onCreate; the placeholder defaults show when a
     * key was never written.
     */
    String selected_main_category, selected_category_one, selected_category_id, selected_category_parent_id;
    ApiInterface apiService;
    private static final String TAG = CategoryFragmentTow.class.getSimpleName();
    private int internetConnection = 0;
    Boolean error = false;
    String[] categories;
    /**
     * Rows currently shown. The list starts empty in onCreate and is replaced by the server's
     * list, so a non-empty list lets a retry or a re-created view skip the network.
     */
    private List<Category> mainCategories;
    AdapterSubCategoryTwo adapterSubCategoryTwo;
    public CategoryFragmentTow() {
    }

    /**
     * Clones the array so later changes the caller makes to its own array do not reach this
     * fragment.
     */
    public CategoryFragmentTow(String[] personaData) {
        this.categories = personaData.clone();

    }

    /**
     * Stores the ids that fetchCategories sends; call it before the view is created, because
     * onCreateView starts the load at once.
     */
    public void populateArrays(String category_id, String parent_id){
        this.category_id = category_id;
        this.parent_id = parent_id;
    }

    public static CategoryFragmentTow newInstance(String[] result) {
        CategoryFragmentTow frag = new CategoryFragmentTow(result);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement ReloadDialogFragment, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        reloadDialogFragment = (ReloadDialogFragment) getActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainCategories = new ArrayList<>();
        // The selection keys below are defined by CategoryFragment and CategoryFragmentOne and
        // read from the same private MyPrefs file.
        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        databaseForCategories = new DatabaseForCategories(getActivity());
        selected_main_category = sharedPreference.getString(CategoryFragment.MAIN_CATEGORY_SELECTED_ITEM, "From Page One");
        selected_category_one = sharedPreference.getString(CategoryFragmentOne.SUB_CATEGORY_ONE_SELECTED_ITEM, "From Page Two");
        selected_category_id = sharedPreference.getString(CategoryFragmentOne.SUB_CATEGORY_ONE_SELECTED_ID, "From Page One");
        selected_category_parent_id = sharedPreference.getString(CategoryFragment.PARENT_ID, "From Page One");
        // Retrofit service whose calls run off the main thread and deliver callbacks on it.
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sub_category_two, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.category_listview);
        bar = (ProgressBar) rootView.findViewById(R.id.empty_progress_bar);

        // dialog mode
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        sub_category_one = (TextView) rootView.findViewById(R.id.sub_category_one_textView);
        sub_category_two = (TextView) rootView.findViewById(R.id.sub_category_two_textView);
        sub_category_one.setText(selected_main_category);
        sub_category_two.setText(selected_category_one);


        sub_category_one_header = (RelativeLayout) rootView.findViewById(R.id.two_headerView_two);
        main_category_header = (RelativeLayout) rootView.findViewById(R.id.two_headerView);
        // Reports level 3 with the stored parent id and first-level sub category id, after
        // dismissing this dialog.
        sub_category_one_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                reloadDialogFragment.updateTheDialogFragment(3, selected_category_parent_id, selected_category_id);
            }
        });


        main_category_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Reports level 1; the id is resolved from selected_category_one through
                // category_id(String), which looks it up in the local table chosen by the
                // DATABASE_TO_CALL preference.
                reloadDialogFragment.updateTheDialogFragment(1, category_id(selected_category_one), selected_category_one);
            }
        });


        cancel = (Button) rootView.findViewById(R.id.cancel_button_sub_category_two);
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
        // Starts loading only after bar, retry and coordinatorLayout are bound, since the
        // asynchronous callbacks touch all three.
        dataIsAlrealdyThere();

        return rootView;
    }


    /**
     * Builds a new adapter over the given list and registers a row click listener; the spinner is
     * shown and hidden within this one call, so it always ends hidden.
     */
    private void setListView(final List<Category> mainCategories) {

        bar.setVisibility(View.VISIBLE);
        getDialog().setTitle("Main Categories");
       adapterSubCategoryTwo = new AdapterSubCategoryTwo(mainCategories);
        recyclerView.setAdapter(adapterSubCategoryTwo);
        adapterSubCategoryTwo.notifyDataSetChanged();

        bar.setVisibility(View.GONE);


        recyclerView.addOnItemTouchListener(new AdapterSubCategoryTwo.RecyclerTouchListener(getContext(), recyclerView, new AdapterSubCategoryTwo.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Reads from the list passed in, the same list the adapter shows, so the position
                // matches the tapped row.
                String title = mainCategories.get(position).getTitle();
                String id = mainCategories.get(position).getId();
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
                dismiss();
                // The level to open next comes from the DATABASE_TO_CALL preference, 5 when unset,
                // and is forwarded with the tapped row's id and title.
                int database = sharedPreference.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 5);
                Log.i("onItemClick", "" + database);
                reloadDialogFragment.updateTheDialogFragment(database, id, title);

            }
        }));
    }


    /**
     * Maps a category name to an id using the table chosen by DATABASE_TO_CALL (default 3). A
     * value of 3 queries DatabaseForCategories and 4 queries SubCategory0ne. A value of 2, or any
     * other value, returns the current category_id unchanged. Example: with the preference at 4,
     * the id is getSub_category_one_id of the matching row, and it is also stored in category_id.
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
     * connect timeout. Only an HTTP 200 sets internetConnection to 1; any other status or any
     * exception sets it to 0.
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
                // snackbar and retry button. Online hides retry and starts the server request.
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
     * Shared failure path for an empty response or a failed call: stop the spinner, show the
     * snackbar and offer retry.
     */
    public void noInternetConnection() {
        bar.setVisibility(View.GONE);
        snackbar();
        retry.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the second level sub categories from the server
     */
    private void fetchCategories() {

        // Sends the ids stored by populateArrays; Retrofit runs the callback on the main thread,
        // so it can update views directly.
        Call<CategoryResponse> call = apiService.getBaseSubCategoriesTwo(category_id,parent_id);
        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // The dialog may have been dismissed while the request was in flight; returning
                // here keeps the view updates below from acting on a closed dialog.
                if (getDialog() == null) {
                    return;
                }
                // Retrofit gives a null body for a non-2xx status, and that case is treated like a
                // lost connection.
                if (response.body() == null) {
                    noInternetConnection();
                    return;
                }

                mainCategories.clear();
                error = true;
                // The field now holds the server's list, so later retries and re-created views
                // reuse it instead of fetching again.
                mainCategories = response.body().getCategory();

                Log.d(TAG, "Number of movies received: " + mainCategories.size());

                setListView(mainCategories);
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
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
     * Shows the categories already loaded, otherwise checks the connection
     * and fetches them from the server
     */
    private void dataIsAlrealdyThere() {
        // Only an empty list triggers the network. A reply with zero rows leaves the list empty,
        // so the next retry fetches again.
        if (mainCategories.isEmpty()) {
            checkInternetConnection();
        } else {
            setListView(mainCategories);
        }
    }


    /**
     * Implemented by the hosting activity. position is the level to open next: the stored
     * preference for a row tap, 3 for the sub category header and 1 for the main header.
     */
    public interface ReloadDialogFragment {
        void updateTheDialogFragment(int position, String category_id, String category);

    }
}
