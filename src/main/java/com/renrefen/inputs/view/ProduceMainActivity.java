/*
 * Lists produce items in a two-column grid, but only after a background reachability probe
 * succeeds. The static startActivity stores the category choice in static fields, not in intent
 * extras. onCreate then builds the views with everything hidden except the progress bar and starts
 * checkInternetConnection. Its onPostExecute either shows the no-connection panel and a snackbar,
 * or calls getDataFromInput. That method picks the filtered or unfiltered endpoint from the static
 * flag and fills the adapter. Tapping a grid item saves "produce" as the category preference and
 * opens ProduceDetails; the retry button restarts the whole activity.
 */
package com.renrefen.inputs.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.inputs.adapter.AlbumsAdapter;
import com.renrefen.inputs.model.Album;
import com.renrefen.inputs.model.InputMain;
import com.renrefen.inputs.model.InputMainResponse;
import com.renrefen.inputs.rest.ApiClient;
import com.renrefen.inputs.rest.ApiInterface;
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

public class ProduceMainActivity extends AppCompatActivity {

    private static final String TAG = ProduceMainActivity.class.getSimpleName();
    /**
     * Static so that startActivity can set them before any instance exists; getDataFromInput reads
     * them, and they keep their values across instances until the next startActivity call.
     */
    public static boolean category_selected = false;
    public static String PREF_NAME_CATEGORY = "category";
    public static String category_id;
    public ProgressBar progress_bar_buyers;
    ApiInterface apiService_testing;
    /**
     * Assigned only in onResponse, and the same list is handed to the adapter, so the click
     * handler's position indexes the row the user tapped.
     */
    List<InputMain> inputs;
    RelativeLayout layout_appbar_content;
    RelativeLayout layout_item_details;
    Call<InputMainResponse> call;
    SharedPreferences sharedPreferences;
    LinearLayout linearLayout_no_connection;
    Button retry_buyer;
    ArrayList<String> images = new ArrayList<>();
    String[] mString = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P"};
    int index = 0;
    ApiInterface apiService;
    /**
     * Written on the background thread in doInBackground and read in onPostExecute; 1 means the
     * probe returned HTTP 200, and 0 covers every other outcome.
     */
    private int internetConnection = 0;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private AlbumsAdapter adapter;
    private List<Album> albumList;

    /**
     * The values go to static fields, so they apply to whichever instance loads next; for example,
     * startActivity(ctx, "", false) from the retry button gives the unfiltered list.
     */
    public static void startActivity(Context context, String id, boolean cat) {
        category_id = id;
        category_selected = cat;

        Intent intent = new Intent(context, ProduceMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produce_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        sharedPreferences = getSharedPreferences(PREF_NAME_CATEGORY, Context.MODE_PRIVATE);

        if (toolbar != null) {
            setTitle("PRODUCE");
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        progress_bar_buyers = (ProgressBar) findViewById(R.id.progressBar_buyers);
        // Stays visible until the probe fails or the Retrofit call answers, since both paths hide
        // it.
        progress_bar_buyers.setVisibility(View.VISIBLE);
        initCollapsingToolbar();

        apiService = ApiClient.getClient().create(ApiInterface.class);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        albumList = new ArrayList<>();

        // The span count of 2 must match the decoration's spanCount, or its column arithmetic
        // would place the spacing on the wrong items.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // dpToPx(10) turns the gap into pixels for this screen's density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnItemTouchListener(new AlbumsAdapter.RecyclerTouchListener(this, recyclerView, new AlbumsAdapter.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position comes from the touch listener and indexes the same list given to the
                // adapter in onResponse.
                String title = inputs.get(position).getTitle();
                String item_id = inputs.get(position).getItem_id();
                String seller_id = inputs.get(position).getSeller_id();
                String seller_name = inputs.get(position).getSeller_name();
                Toast.makeText(ProduceMainActivity.this, title + item_id + seller_name + seller_id, Toast.LENGTH_SHORT).show();
                // Saved before ProduceDetails starts, so the "category" key in the "category"
                // preference file already holds "produce" when the details screen opens.
                category("produce");
                ProduceDetails.startActivity(ProduceMainActivity.this, seller_id, seller_name, item_id);
            }
        }));

        layout_item_details = (RelativeLayout) findViewById(R.id.layout_item_details);
        // Content and the no-connection panel start hidden, so only the progress bar shows until
        // the probe decides which view to reveal.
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
                // Retry finishes this instance and starts a new one rather than re-running the
                // probe here; passing "" and false means the restarted list is never filtered by
                // the earlier category.
                finish();
                ProduceMainActivity.startActivity(ProduceMainActivity.this, "", false);
            }
        });
        // Runs last because onPostExecute touches the progress bar, layouts and recycler view,
        // which must already be assigned.
        checkInternetConnection();
    }

    private void populate() {
        images.add(Constants.SERVER + "/market/market_images/posted_fish.png");
        images.add(Constants.SERVER + "/market/market_images/posted_fish.png");
        images.add(Constants.SERVER + "/market/market_images/posted_fish.png");
        images.add(Constants.SERVER + "/market/market_images/posted_fish.png");
        images.add(Constants.SERVER + "/market/market_images/posted_fish.png");
    }

    /**
     * Stores the argument under key "category"; apply() writes to disk asynchronously but updates
     * the in-memory preferences at once.
     */
    private void category(String produce) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("category", produce);
        editor.apply();
    }

    /**
     * Initializing collapsing toolbar
     * Will show and hide the toolbar title on scroll
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the collapsed title is currently set, so the title is only
            // changed when the state flips, not on every scroll step.
            boolean isShow = false;
            // -1 is a sentinel meaning the scroll range has not been read yet; it is read once, on
            // the first offset callback.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when fully expanded and -scrollRange when fully collapsed;
                // with a range of 300, an offset of -300 gives 0, so the title appears.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("PRODUCE");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * RecyclerView item grid spacing
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Number of columns; it must equal the GridLayoutManager span count for the column math
         * below to line up.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // column is the item's index within its row; with 2 spans, positions 0,2,4 are column
            // 0 and 1,3,5 are column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 30, column 0 gets left 30 and right 15, and column
                // 1 gets left 15 and right 30. The outer edges get the full gap and the middle
                // gets 15+15=30; integer division truncates any remainder.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap; every row gets a bottom gap, so each vertical
                // gap equals one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and right 15, and column 1 gets left 15 and
                // right 0 (spacing 30, 2 spans), so only the inner gap is filled.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get a top gap, so spacing appears only between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies dp by the display density; for example, 10 dp at density 3.0
        // gives 30.0, which rounds to 30 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    public void checkInternetConnection() {
        // The network request must run off the main thread, so the outcome is passed through the
        // internetConnection field instead of the String result, which is always null.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    // Only the connect step is limited to 3000 ms; getResponseCode can still wait
                    // on reading the reply.
                    urlc.setConnectTimeout(3000); // Set Timeout is 3 sec
                    urlc.connect();
                    // Any status other than 200, including a redirect, is treated as offline.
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
                // Offline hides the progress bar and all content and shows the snackbar and the
                // no-connection panel, whose retry button restarts the activity.
                if (internetConnection == 0) {
                    progress_bar_buyers.setVisibility(View.GONE);
                    snackbar();
                    linearLayout_no_connection.setVisibility(View.VISIBLE);
                    layout_appbar_content.setVisibility(View.GONE);
                    layout_item_details.setVisibility(View.GONE);
                } else {
                    internetConnection = 1;
                    linearLayout_no_connection.setVisibility(View.GONE);
                    // Only the online branch starts the Retrofit fetch, so no API call is made
                    // after a failed probe.
                    getDataFromInput();

                }
            }
        }.execute();
    }

    public void snackbar() {
        //Snack Bar reporting the connection error, with a shortcut to the settings
        Snackbar snackbar = Snackbar
                .make(getWindow().getDecorView().getRootView(), R.string.connection_error, Snackbar.LENGTH_LONG)
                .setAction("SETTINGS", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The settings screen is opened with a plain action string.
                        startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                    }
                });

        snackbar.setActionTextColor(Color.RED);
        snackbar.show();
    }

    /*CALLS RETROFIT API*/
    private void getDataFromInput() {
        // The static flag chooses the category-filtered endpoint, using category_id from the last
        // startActivity call.
        if (category_selected) {
            Log.e("cat_id", category_id);
            call = apiService.getProduceResultsForSelectedCategory(category_id);
        } else {
            call = apiService.getProduceResults();
        }

        // Retrofit runs the request asynchronously and delivers these callbacks on the Android
        // main thread, so the views can be updated directly.
        call.enqueue(new Callback<InputMainResponse>() {
            @Override
            public void onResponse(Call<InputMainResponse> call, Response<InputMainResponse> response) {
                // A null body (for example a non-2xx reply) is sent through the same handling as a
                // transport failure, with the HTTP code in the message.
                if (response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                inputs = response.body().getResults();
                Log.e(TAG, "Number of movies received: " + inputs.size());
                progress_bar_buyers.setVisibility(View.GONE);
                layout_appbar_content.setVisibility(View.VISIBLE);
                layout_item_details.setVisibility(View.VISIBLE);
                // A new adapter is created for each response and built with the application
                // context rather than the activity.
                recyclerView.setAdapter(new AlbumsAdapter(getApplication(), inputs));
            }

            @Override
            public void onFailure(Call<InputMainResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e(TAG, t.toString());
                progress_bar_buyers.setVisibility(View.GONE);
                layout_appbar_content.setVisibility(View.GONE);
                layout_item_details.setVisibility(View.GONE);
                // Showing the no-connection panel exposes the retry button, the only way to load
                // again from this screen.
                linearLayout_no_connection.setVisibility(View.VISIBLE);
            }
        });
    }

}
