/*
 * Shows a dialog that fetches a country list from a REST service and lets the user pick one. When
 * the view is created, an AsyncTask first checks that an HTTP request can reach a public site. If
 * it can, Retrofit fetches the countries into mainCountry and a RecyclerView shows them. If the
 * check or the fetch fails, a snackbar and a retry button appear instead, and retry runs the same
 * sequence again. Tapping a country saves its id in "MyPrefs", writes its name into a static edit
 * text on the Country screen, and reports the choice to the host through ReloadDialogFragment.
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
import android.support.annotation.Nullable;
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
import com.renrefen.local_server.api.model.Country;
import com.renrefen.local_server.api.rest.ApiInterface;
import com.renrefen.my_account.DisplayFragmentsFromMyAccount;
import com.renrefen.sign.up.adapter.AdapterCountry;
import com.renrefen.sign.up.utils.BeanCountry;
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

public class CountySelection extends DialogFragment {

    /**
     * Log tag built from the class's simple name.
     */
    private static final String TAG = CountySelection.class.getSimpleName();

    AdapterTwo adapterTwo;
    TextView sub_category_one,sub_category_two;
    RelativeLayout main_category_header, sub_category_one_header;

    RecyclerView recyclerView;
    ProgressBar bar;
    String[] categories;
    int[] categoriesImages;
    String selectedCategory;

    String selected_main_category;
    String selected_category_one;
    String selected_category_id;// this is category one id
    String category_id;
    String url = Constants.SERVER + "/app/CategoryTwo.php";
    String[] produce = {"Beans", "Cabbage", "Tomatoes"};

    private List<Country> mainCountry;
    AdapterCountry adapterCountry;

    SharedPreferences sharedPreference;
    DatabaseForCategories databaseForCategories;
    /**
     * Shared across all instances because it is static.
     */
    public static int next_database_to_call = 2;
    /**
     * Preference key under which the chosen country's id is saved.
     */
    public static String COUNTRY_ID = "country_id";
    ReloadDialogFragment reloadDialogFragment;
    Button cancel,retry;
    private CoordinatorLayout coordinatorLayout;

    Boolean error = false;
    /**
     * Set to 1 or 0 on the AsyncTask's worker thread and read in onPostExecute on the UI thread.
     */
    private int internetConnection =  0;

    ApiInterface apiService;

    /**
     * The host activity must implement this, because onAttach casts the activity to it without
     * catching a failure.
     */
    public interface ReloadDialogFragment{

        public void updateTheDialogFragment(int selected_category_one_id, String selected_category_id, String selected_main_category);

    }
    public CountySelection(String[] personaData){
        // Takes a copy of the array, so later changes the caller makes to its own array do not
        // reach this dialog.
        this.categories = personaData.clone();
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, and on that path
     * categories stays null.
     */
    public CountySelection(){

    }

    /**
     * Only stores the two values, which category_id can later read or replace.
     */
    public void populateArrays(String id, String selectedCategory) {
        this.category_id = id;
        this.selectedCategory = selectedCategory;
    }

    public static CountySelection newInstance(String[] categories){

        CountySelection frag = new CountySelection(categories);
        return frag;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement ReloadDialogFragment raises ClassCastException here,
        // during attach.
        reloadDialogFragment = (ReloadDialogFragment) getActivity();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts empty, so the first call to dataIsAlrealdyThere always goes through the network
        // check.
        mainCountry = new ArrayList<>();

        //shared preference
        sharedPreference = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        //database instance initialisation
        databaseForCategories = new DatabaseForCategories(getActivity());

        //selected main category from shared preference
        selected_main_category = sharedPreference.getString(CategoryFragment.MAIN_CATEGORY_SELECTED_ITEM, "Main Category");

        //selected sub category one
        selected_category_one = sharedPreference.getString(CategoryFragmentOne.SUB_CATEGORY_ONE_SELECTED_ITEM, "From Page Two");

        //selected sub category one id
        selected_category_id = sharedPreference.getString(CategoryFragmentOne.SUB_CATEGORY_ONE_SELECTED_ID, "From Page One");


        // Retrofit builds an implementation of ApiInterface from the shared client; its
        // getCountries call is used by fetchCategories.
        apiService = ApiClient.getClient().create(ApiInterface.class);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.country_selection,container,false);

        //recycler view
        recyclerView = (RecyclerView)rootView.findViewById(R.id.category_listview);

        //progress bar
        bar = (ProgressBar)rootView.findViewById(R.id.empty_progress_bar);

        //remove the dialog title since we are inflating the layout ourselves
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Cancel just closes the dialog; no country is saved.
        cancel = (Button)rootView.findViewById(R.id.cancel_button_sub_category_two);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();


            }
        });

        retry = (Button)rootView.findViewById(R.id.retry_button_main_category);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides retry and shows the spinner, then runs the same path as first opening.
                // Since a failed fetch leaves the list empty, this repeats the network check.
                retry.setVisibility(View.GONE);
                bar.setVisibility(View.VISIBLE);
               dataIsAlrealdyThere();
            }
        });
        retry.setVisibility(View.GONE);
        // Looked up before dataIsAlrealdyThere runs, because its failure path needs both
        // coordinatorLayout and retry.
        coordinatorLayout =  (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
        dataIsAlrealdyThere();

        return rootView;
    }

    /**
     * The parameter hides the field of the same name, so the click handler indexes the list passed
     * in here.
     */
    private void setListView(List<Country> mainCountry){

        bar.setVisibility(View.VISIBLE);

        if (getDialog() !=  null) {
            getDialog().setTitle("Select Country");
        }
        //create adapter and set to listview
        adapterCountry = new AdapterCountry(mainCountry);
        recyclerView.setAdapter(adapterCountry);
        adapterCountry.notifyDataSetChanged();

        bar.setVisibility(View.GONE);


        // Each call registers another touch listener on the same RecyclerView.
        recyclerView.addOnItemTouchListener(new AdapterCountry.RecyclerTouchListener(getContext(), recyclerView, new AdapterCountry.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                //Values are passing to activity & to fragment as well
                String title =  mainCountry.get(position).getName();
                String id  =  mainCountry.get(position).getId();

                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
                // Order of steps: the dialog closes, the id is saved, the static edit text on the
                // Country screen shows the name, and the host gets the constant 5 with the id and
                // name.
                dismiss();
                save_country_id(id);
                com.renrefen.sign.up.Country.product_category_edit_text.setText(title); //setText of Edit Text
                reloadDialogFragment.updateTheDialogFragment(5, id, title);

            }

        }));

    }

    private void save_country_id(String country_id){

        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putString(COUNTRY_ID,country_id);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    //receive category_id according to category
    private String category_id(String category){
        // Selects a table from the stored DATABASE_TO_CALL value, defaulting to 3. Value 2 returns
        // the current category_id field unchanged. Value 3 looks the name up in the main category
        // table, and 4 looks it up in sub category one. Any other value also returns the field
        // unchanged.
        int nextDatabase = sharedPreference.getInt(DisplayFragmentsFromMyAccount.DATABASE_TO_CALL, 3);

        int i = nextDatabase - 1 ;
        Log.i("currentDatabase", "" + nextDatabase );
        if (nextDatabase == 2){

            Log.i("nextDatabase == 2", ""+ category_id );

                }else if (nextDatabase == 3){
                   BeanMainCategory beanMainCategory = databaseForCategories.getCategoryName(category);
                    category_id = beanMainCategory.getCategory_id();
                }else if(nextDatabase == 4){
                      SubCategory0ne subCategory0ne = new SubCategory0ne(getActivity());
                      BeanSubCategoryOne beanSubCategoryOne  = subCategory0ne.getCategoryName(category);
                      category_id = beanSubCategoryOne.getSub_category_one_id();

            Log.i("nextDatabase == 4", ""+ category_id );
                        }
        return  category_id;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    public void checkInternetConnection(){

        new AsyncTask<String, String, String>(){


            @Override
            protected String doInBackground(String... strings) {
                try {
                    // Uses a 3000 ms connect timeout. Only a 200 response sets the flag to 1, and
                    // any exception or other status sets it to 0.
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection)url.openConnection();
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200){
                        internetConnection = 1;
                        Log.i("Internet ON", "" + internetConnection);
                    }else {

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
                }catch (Exception e){
                    internetConnection = 0;
                    Log.i("Exception e", "" + internetConnection);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // Runs on the UI thread. Flag 0 shows the same failure UI as noInternetConnection,
                // and any other value goes on to fetch the countries.
                if (internetConnection == 0){

                    bar.setVisibility(View.GONE);
                    snackbar();
                    retry.setVisibility(View.VISIBLE);

                }else {
                    internetConnection = 1 ;
                    retry.setVisibility(View.GONE);
                    fetchCategories();


                }

            }
        }.execute();


    };

    public void snackbar(){
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the system settings screen with request code 0 so the user can
                        // turn a connection on.
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS),0);
                    }
                });

        // Changing action button text color
        snackbar.setActionTextColor(Color.RED);

        snackbar.show();
    }

    /**
     * Shared failure path for a null response body and for a failed request.
     */
    public void noInternetConnection(){

        bar.setVisibility(View.GONE);
        snackbar();
        retry.setVisibility(View.VISIBLE);
    }

    private void fetchCategories() {

        Call<BeanCountry> call = apiService.getCountries();

        // enqueue runs the request off the main thread, and Retrofit's Android callbacks arrive on
        // the main thread, so they can touch views directly.
        call.enqueue(new Callback<BeanCountry>() {
            @Override
            public void onResponse(Call<BeanCountry> call, Response<BeanCountry> response) {

                // Retrofit leaves the body null for non-successful HTTP responses, so those take
                // the failure path too.
                if (response.body() == null) {
                    error = true;
                    noInternetConnection();
                    return;
                }
                // Empties the previous list object, then the field is replaced with the list from
                // the response body.
                mainCountry.clear();
                error = false;
                mainCountry = response.body().getCountry();
                Log.d(TAG, "Number of movies received: " + mainCountry.size());
                setListView(mainCountry);

            }


            @Override
            public void onFailure(Call<BeanCountry> call, Throwable t) {
                // Log error here since request failed
                Log.e(TAG, t.toString());
                error = true;
                 noInternetConnection();
                // The toast is shown only while the fragment is still attached to an activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
                }

            }
        });
    }
    private void dataIsAlrealdyThere(){
        // An empty list means nothing has loaded yet, so the network check runs. A filled list,
        // kept by this same instance, is shown again without a request.
        if (mainCountry.isEmpty()){

            checkInternetConnection();
        }else
            setListView(mainCountry);
    }

}
