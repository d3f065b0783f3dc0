/*
 * Shows the signed-in user's enrolled training courses in a pull-to-refresh list, and sends users
 * who are not signed in, or who have no enrolled courses, to the training web view. onCreate
 * builds the adapter and layout and reads the user id from the local user database. With no
 * connectivity it shows locally stored trainings; otherwise it calls loadData. loadData shows the
 * spinner and starts checkInternetConnection, whose background probe writes the shared
 * internetConnection flag. On the main thread that flag chooses between onOffline and
 * getDataFromInput, which fetches the enrolled courses by uid through Retrofit. The binding and
 * adapter exist only after the signed-in branch of onCreate has run.
 */
package com.renrefen.agronomy.view_custom;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.renrefen.R;
import com.renrefen.agronomy.interfaces.NetworkObserver;
import com.renrefen.agronomy.module.db.impl.DbHelperTraining;
import com.renrefen.agronomy.util.NetworkUtil;
import com.renrefen.agronomy.util.ViewAnimationUtil;
import com.renrefen.agronomy.view_custom.adapter.TrainingArrayAdapter;
import com.renrefen.databinding.ActivityMyTrainingBinding;
import com.renrefen.databinding.PanelFindCourseBinding;
import com.renrefen.library.DatabaseHandler;
import com.renrefen.library.UserFunctions;
import com.renrefen.local_server.api.model.Training;
import com.renrefen.local_server.api.model.TrainingResponse;
import com.renrefen.local_server.api.rest.ApiClientTesting;
import com.renrefen.local_server.api.rest.ApiInterfaceTesting;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the training courses the user is enrolled in, falling back to
 * locally stored trainings when offline.
 */
public class MyTraining extends AppCompatActivity implements
        NetworkObserver {

    /**
     * Helper over the locally stored trainings; offlineData reads it twice per call, once for the
     * size check and once for the rows.
     */
    DbHelperTraining dbHelperTraining = new DbHelperTraining(this);
    /**
     * User row from DatabaseHandler; onCreate reads the keys "mobileNumber" and "uid" from it.
     */
    HashMap<String, String> selleRDetails;
    TrainingArrayAdapter adapter;
    /**
     * List first handed to the adapter; onResponse later points this field at the list from the
     * response body, and those rows reach the adapter through addAll.
     */
    ArrayList<Training> trainings;
    ActivityMyTrainingBinding binding;
    String mobile_number;
    String uid;

    UserFunctions userFaction;
    ApiInterfaceTesting apiService;
    /**
     * Most recent enrolled-courses request; each getDataFromInput call replaces it.
     */
    Call<TrainingResponse> call;
    private static final String TAG = MyTraining.class.getSimpleName();
    // +Activity lifecycle.
    private boolean refreshOnResume = false;
    /**
     * Written by the probe on the background thread and read in onPostExecute on the main thread.
     */
    private int internetConnection = 0;     //0 = NO_INTERNET, 1 = HAS_INTERNET

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (trainings == null) {
            trainings = new ArrayList<Training>();
        }

        if (userFaction == null) {
            userFaction = new UserFunctions();
        }

        // Users who are not signed in are sent to the web view, and this activity finishes without
        // inflating a layout, so binding stays null; onResume then does nothing because
        // refreshOnResume is false.
        if (!userFaction.isUserLoggedIn(MyTraining.this)) {
            Log.e("Got to WebView", "Not loged In");
            goToWebview();
            finish();
        } else {
            // The anonymous subclass supplies the click behaviour: tapping a course opens its
            // dashboard with announcements enabled, and announcement clicks do nothing.
            adapter = new TrainingArrayAdapter(this, trainings) {
                @Override
                public void onItemClicked(Training courseData) {
                    showCourseDashboard(MyTraining.this, courseData, true);
                    Log.e("TRAINING COURSE", courseData.toString());
                }

                @Override
                public void onAnnouncementClicked(TrainingResponse course) {
                }
            };

            // The layout must be set before the toolbar lookup and before any binding field is
            // used below.
            binding = DataBindingUtil.setContentView(this, R.layout.activity_my_training);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }


            DatabaseHandler db = new DatabaseHandler(getApplicationContext());
            // User details from the local database.
            selleRDetails = db.getUserDetails();
            // Either value is null if the stored row lacks the key; uid is the argument later
            // passed to getEnrolledCourses.
            mobile_number = selleRDetails.get("mobileNumber");
            uid = selleRDetails.get("uid");

            // Initiate API endpoints
            apiService = ApiClientTesting.getClient().create(ApiInterfaceTesting.class);

            // Pull-to-refresh hides the spinner and the empty message and reloads without the full
            // loading panel, relying on the swipe layout's own animation, which the response and
            // failure handlers stop.
            binding.swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    binding.loadingIndicator.getRoot().setVisibility(View.GONE);
                    binding.noCourseTv.setVisibility(View.GONE);

                    loadData(false);
                }
            });

            // Pull-to-refresh indicator colors.
            binding.swipeContainer.setColorSchemeResources(
                    R.color.edx_brand_primary_accent,
                    R.color.edx_brand_gray_x_back,
                    R.color.edx_brand_gray_x_back,
                    R.color.edx_brand_gray_x_back);
            addFindCoursesFooter();

            // Blank, non-selectable header and footer views act as spacers around the rows and the
            // find-course footer added just before.
            binding.myCourseList.addHeaderView(new View(this), null, false);
            binding.myCourseList.addFooterView(new View(this), null, false);

            binding.myCourseList.setAdapter(adapter);
            binding.myCourseList.setOnItemClickListener(adapter);
            // This start-up branch uses the platform connectivity check; a connected device still
            // goes through the reachability probe in loadData before any request is sent.
            if (!NetworkUtil.isConnected(this)) {
                onOffline();
            } else {
                onOnline();
                loadData(true);
            }

        }


    }


    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once per onEventMainThread signal, then clears the flag so later resumes do not
        // repeat the reload.
        if (refreshOnResume) {
            loadData(true);
            refreshOnResume = false;
        }
    }


    /**
     * Only marks the list as stale; the reload happens on the next onResume.
     */
    public void onEventMainThread() {
        refreshOnResume = true;
    }

    /**
     * When showProgress is true the loading panel is shown; when it is false the swipe indicator
     * is the only feedback.
     */
    protected void loadData(boolean showProgress) {
        if (showProgress) {
            binding.loadingIndicator.getRoot().setVisibility(View.VISIBLE);
            binding.noCourseTv.setVisibility(View.GONE);
        }

        checkInternetConnection();

    }

    public void checkInternetConnection() {
        // The probe runs off the main thread because network access there is not allowed; its
        // result travels through internetConnection, since doInBackground returns null.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    URL url = new URL("https://www.google.com");
                    HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                    // Only the connect step is limited to 3000 ms; no read timeout is set for
                    // fetching the response code.
                    urlc.setConnectTimeout(3000);
                    urlc.connect();
                    // Only status 200 counts as online; a redirect or any other code sets 0.
                    if (urlc.getResponseCode() == 200) {
                        internetConnection = 1; //received response code. Has internet.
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
                // onPostExecute runs on the main thread, so it may touch views and start the
                // request.
                if (internetConnection == 0) {
                    //offline
                    onOffline();

                } else {
                    internetConnection = 1;
                    getDataFromInput();
                }

            }
        }.execute();

    }


    private void getDataFromInput() {
        // Current rows are cleared before the request. If the request fails, the list stays empty,
        // the error is logged and the loading indicators stop.
        adapter.clear();
        // Retrofit on Android delivers both callbacks on the main thread, which the view updates
        // below depend on.
        call = apiService.getEnrolledCourses(uid);

        // Calling the APIs here
        call.enqueue(new Callback<TrainingResponse>() {
            @Override
            public void onResponse(Call<TrainingResponse> call, Response<TrainingResponse> response) {
                // A reply without a body is routed into onFailure with its status, e.g. "HTTP
                // 404", so both paths stop the indicators the same way.
                if (response.body() == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                trainings = response.body().getTrainings();

                Log.e(TAG, "Number of movies received: " + trainings.size());
                // An empty list opens the training web view instead of showing rows, leaving this
                // list empty underneath it.
                if (trainings.size() > 0) {
                    setAdapter(trainings);
                } else {
                    goToWebview();
                }

                binding.swipeContainer.setRefreshing(false);
                binding.loadingIndicator.getRoot().setVisibility(View.GONE);
                if (trainings.size() > 0) {
                    binding.myCourseList.setVisibility(View.VISIBLE);
                    binding.noCourseTv.setVisibility(View.GONE);
                } else {
                    binding.myCourseList.setVisibility(View.VISIBLE);
                    binding.noCourseTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<TrainingResponse> call, Throwable t) {
                // Log error here since request failed
                Log.e(TAG, t.toString());
                binding.swipeContainer.setRefreshing(false);
                binding.loadingIndicator.getRoot().setVisibility(View.GONE);
            }
        });
    }


    /**
     * Passing the list as parent with attach false gives the panel list layout params without
     * adding it, so addFooterView is the only add; its button opens the training web view.
     */
    private void addFindCoursesFooter() {
        PanelFindCourseBinding footer = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                R.layout.panel_find_course,
                binding.myCourseList,
                false
        );
        binding.myCourseList.addFooterView(footer.getRoot(),
                null,
                false);

        footer.courseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToWebview();
            }
        });
    }

    @Override
    public void onOnline() {
        // Restores pull-to-refresh, which onOffline disables.
        if (binding.offlineBar != null && binding.swipeContainer != null) {
            binding.offlineBar.setVisibility(View.GONE);
            hideOfflinePanel();
            binding.swipeContainer.setEnabled(true);
        }
    }

    @Override
    public void onOffline() {
        // Offline mode switches the list to stored trainings, shows the offline bar and panel, and
        // disables pull-to-refresh; INVISIBLE keeps the loading indicator's space in the layout,
        // unlike GONE.
        binding.offlineBar.setVisibility(View.VISIBLE);
        offlineData();
        showOfflinePanel();

        binding.swipeContainer.setEnabled(false);
        binding.swipeContainer.setRefreshing(false);
        binding.loadingIndicator.getRoot().setVisibility(View.INVISIBLE);
    }

    private void showOfflinePanel() {
        ViewAnimationUtil.showMessageBar(binding.offlinePanel);
    }

    private void hideOfflinePanel() {
        ViewAnimationUtil.stopAnimation(binding.offlinePanel);

        if (binding.offlinePanel.getVisibility() == View.VISIBLE) binding.offlinePanel.setVisibility(View.GONE);
    }

    /**
     * Appends to existing rows; both callers clear the adapter first, otherwise rows would appear
     * twice.
     */
    private void setAdapter(ArrayList<Training> trainings) {
        adapter.addAll(trainings);
        adapter.notifyDataSetChanged();
    }

    private void offlineData() {
        adapter.clear();
        // With stored rows the list shows them; with none, the no-course text is shown.
        if (dbHelperTraining.getTrainings().size() > 0) {
            setAdapter(dbHelperTraining.getTrainings());
            binding.myCourseList.setVisibility(View.VISIBLE);
            binding.noCourseTv.setVisibility(View.GONE);
        } else {
            binding.myCourseList.setVisibility(View.VISIBLE);
            binding.noCourseTv.setVisibility(View.VISIBLE);
        }
    }


    /*
    * Opens the training web view.
    */
    private void goToWebview() {
        // Uses the application as the Intent's context and starts the web view without extras.
        Intent intent = new Intent(getApplication(), WebViewTrianingActivity.class);
        startActivity(intent);
    }


    /**
     * Helper method to load the course dashboard.
     *
     * @param activity   The activity starting the dashboard.
     * @param courseData The data for the course to be displayed.
     * @param showAnn    Whether announcements are shown.
     */
    public void showCourseDashboard(Activity activity, Training courseData, boolean showAnn) {
        // The dashboard reads "course_data" from the "bundle" extra, so these keys must match
        // TrainingDashboardActivity.onCreate.
        Bundle courseBundle = new Bundle();
        courseBundle.putSerializable("course_data", courseData);
        courseBundle.putBoolean("announcements", showAnn);

        Intent courseDashboardIntent = new Intent(activity, TrainingDashboardActivity.class);
        courseDashboardIntent.putExtra("bundle", courseBundle);
        // REORDER_TO_FRONT brings an existing dashboard instance forward rather than creating
        // another; its onCreate does not run again then, so it keeps the course it was created
        // with.
        courseDashboardIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(courseDashboardIntent);
    }
}
