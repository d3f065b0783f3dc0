/*
 * Shows a two-column grid of listed items, loaded through Retrofit after a connectivity probe.
 * onCreate wires the toolbar, collapsing header and grid, hides the content, and calls
 * checkInternetConnection. That probe runs off the UI thread; on success getDataFromInput fetches
 * the list and installs the adapter, and any failure shows the no-connection panel with a retry
 * button. The static category_id and category_selected, set by startActivity before launch, decide
 * which list results() requests. Subclasses override title(), openDetails and results() to reuse
 * the whole flow for another kind of item.
 */
package com.renrefen.inputs.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renrefen.R;
import com.renrefen.inputs.adapter.AlbumsAdapter;
import com.renrefen.inputs.model.InputMain;
import com.renrefen.inputs.model.InputMainResponse;
import com.renrefen.inputs.rest.ApiClient;
import com.renrefen.inputs.rest.ApiInterface;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Farm inputs in a grid: a tapped item opens InputDetails. VapMainActivity changes only the
 * title, the list and the details screen.
 */
public class InputMainActivity extends AppCompatActivity {

    private static final String TAG = InputMainActivity.class.getSimpleName();
    /**
     * Static so startActivity can set it before the activity exists; it outlives the instance, and
     * subclasses read the same value.
     */
    public static boolean category_selected = false;
    /**
     * Sent to the filtered call only when category_selected is true.
     */
    public static String category_id;
    public ProgressBar progress_bar_buyers;
    /**
     * Null until the list reply arrives; the grid's click handler indexes into it, and rows exist
     * only once the adapter has been given this same list.
     */
    List<InputMain> inputs;
    RelativeLayout layout_appbar_content;
    RelativeLayout layout_item_details;
    SharedPreferences sharedPreferences;
    LinearLayout linearLayout_no_connection;
    Button retry_buyer;
    ApiInterface apiService;
    /**
     * 1 after a probe that returned HTTP 200, otherwise 0; written on the worker thread and read
     * in onPostExecute.
     */
    private int internetConnection = 0;
    private RecyclerView recyclerView;

    /**
     * The statics are set before the intent goes out, so the new instance's results() sees them:
     * ("12", true) asks for category 12's inputs, and ("", false) asks for the full list.
     */
    public static void startActivity(Context context, String id, boolean cat) {
        category_id = id;
        category_selected = cat;

        Intent intent = new Intent(context, InputMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produce_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The prefs file whose "category" entry openDetails writes before opening a details
        // screen.
        sharedPreferences = getSharedPreferences(ProduceMainActivity.PREF_NAME_CATEGORY, Context.MODE_PRIVATE);

        // title() is overridable, so a subclass's title shows here and in the collapsed toolbar.
        setTitle(title());
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progress_bar_buyers = (ProgressBar) findViewById(R.id.progressBar_buyers);
        // The spinner stays up until the probe or the fetch ends.
        progress_bar_buyers.setVisibility(View.VISIBLE);
        initCollapsingToolbar();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Two columns; position N in the grid is index N of inputs, which the click handler relies
        // on.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new AlbumsAdapter.RecyclerTouchListener(this, recyclerView, new AlbumsAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                openDetails(inputs.get(position));
            }
        }));

        // Every content panel starts hidden; the probe and fetch callbacks decide which one
        // becomes visible.
        layout_item_details = (RelativeLayout) findViewById(R.id.layout_item_details);
        layout_item_details.setVisibility(View.GONE);
        layout_appbar_content = (RelativeLayout) findViewById(R.id.layout_appbar_content);
        layout_appbar_content.setVisibility(View.GONE);
        linearLayout_no_connection = (LinearLayout) findViewById(R.id.no_connection);
        linearLayout_no_connection.setVisibility(View.GONE);
        retry_buyer = (Button) findViewById(R.id.retry_buyer);

        retry_buyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayout_no_connection.setVisibility(View.GONE);
                progress_bar_buyers.setVisibility(View.VISIBLE);
                // Retry finishes this screen and starts a fresh instance of the same runtime
                // class, so a subclass restarts itself; the statics are reset before that start,
                // so the restarted list is always the unfiltered one.
                finish();
                category_id = "";
                category_selected = false;
                startActivity(new Intent(InputMainActivity.this, InputMainActivity.this.getClass()));
            }
        });
        checkInternetConnection();
    }

    protected String title() {
        return "INPUTS";
    }

    protected void openDetails(InputMain item) {
        category("inputs");
        InputDetails.startActivity(this, item.getSeller_id(), item.getSeller_name(), item.getItem_id());
    }

    /**
     * The filtered call is chosen only when category_selected is true, with category_id as left by
     * the last startActivity or retry.
     */
    protected Call<InputMainResponse> results() {
        return category_selected ? apiService.getInputResultsForSelectedCategory(category_id) : apiService.getInputResults();
    }

    /**
     * apply writes to disk in the background but updates the in-memory prefs at once, so the
     * details screen started right after already sees the new value.
     */
    void category(String input) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("category", input);
        editor.apply();
    }

    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // Blank while expanded; the offset listener below puts title() in only when the bar is
        // fully collapsed.
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on the first callback, after layout has measured
                // it, and then cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range, so with
                // a range of 300 an offset of -300 shows the title; the first other offset after
                // that blanks it again.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(title());
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    public void checkInternetConnection() {
        // doInBackground runs on a worker thread and onPostExecute on the UI thread, so views are
        // touched only in the latter.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    // This covers connection setup only; no read timeout is set.
                    urlc.setConnectTimeout(3000); // Set Timeout is 3 sec
                    urlc.connect();
                    // Only status 200 counts; any other status, or any exception such as no
                    // network or a connect timeout, leaves 0.
                    internetConnection = urlc.getResponseCode() == 200 ? 1 : 0;
                } catch (Exception e) {
                    internetConnection = 0;
                }
                Log.i("internetConnection", "" + internetConnection);
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // On failure the list is not fetched at all; the panel stays until the user
                // retries.
                if (internetConnection == 0) {
                    progress_bar_buyers.setVisibility(View.GONE);
                    snackbar();
                    linearLayout_no_connection.setVisibility(View.VISIBLE);
                    layout_appbar_content.setVisibility(View.GONE);
                    layout_item_details.setVisibility(View.GONE);
                } else {
                    linearLayout_no_connection.setVisibility(View.GONE);
                    getDataFromInput();
                }
            }
        }.execute();
    }

    public void snackbar() {
        Snackbar snackbar = Snackbar
                .make(getWindow().getDecorView().getRootView(), R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the device's settings screen through the generic settings action,
                        // with request code 0.
                        startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /*CALLS RETROFIT API*/
    private void getDataFromInput() {
        results().enqueue(new Callback<InputMainResponse>() {
            @Override
            public void onResponse(Call<InputMainResponse> call, Response<InputMainResponse> response) {
                // Retrofit gives a null body for non-2xx replies, so a 404, for example, reaches
                // onFailure as "HTTP 404" and shows the same no-connection panel as a network
                // error.
                if (response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                // The same list object goes to the adapter and to the click handler, which keeps
                // grid positions and list indexes aligned.
                inputs = response.body().getResults();
                progress_bar_buyers.setVisibility(View.GONE);
                layout_appbar_content.setVisibility(View.VISIBLE);
                layout_item_details.setVisibility(View.VISIBLE);
                // The application context is passed, so the adapter's Glide loads are tied to the
                // application rather than to this activity.
                recyclerView.setAdapter(new AlbumsAdapter(getApplication(), inputs));
            }

            @Override
            public void onFailure(Call<InputMainResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                progress_bar_buyers.setVisibility(View.GONE);
                layout_appbar_content.setVisibility(View.GONE);
                layout_item_details.setVisibility(View.GONE);
                linearLayout_no_connection.setVisibility(View.VISIBLE);
            }
        });
    }
}
