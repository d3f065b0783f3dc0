/*
 * Runs the app's home screen: a toolbar with a notification badge, a navigation drawer, a one-page
 * view pager, and a bottom bar that opens other screens, sending login-gated ones to LoginActivity
 * when no user is logged in. onCreate wires the views, arms a daily repeating alarm, starts an
 * asynchronous version-code request and sets the offline indicator from current connectivity. The
 * server's version code flows through checkIfAppVersionUpgraded, which may hide the bottom bar and
 * show an update snackbar. The badge number is read from the shared PrefManager and redisplayed
 * when the menu is built, on each resume, and when a local "notification" broadcast arrives
 * between onResume and onPause.
 */
package com.renrefen.navigation_drawer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.agronomy.base.MainApplication;
import com.renrefen.agronomy.event.AppUpdatedEvent;
import com.renrefen.agronomy.event.NewVersionAvailableEvent;
import com.renrefen.agronomy.interfaces.NetworkObserver;
import com.renrefen.agronomy.module.prefs.PrefManager;
import com.renrefen.agronomy.util.AppUpdateUtils;
import com.renrefen.agronomy.util.NetworkUtil;
import com.renrefen.agronomy.util.ViewAnimationUtil;
import com.renrefen.agronomy.view.WebViewFindCoursesActivity;
import com.renrefen.agronomy.view_custom.BottomNavigationViewHelper;
import com.renrefen.agronomy.view_custom.MyTraining;
import com.renrefen.agronomy.view_custom.WebViewMarketPrices;
import com.renrefen.auto_matched_buyers.AutoMatchedBuyers;
import com.renrefen.auto_matched_buyers.ContactBuyer;
import com.renrefen.home_screen_feature.MainCategories;
import com.renrefen.image_slide_show.fragment.HomeFragment;
import com.renrefen.inputs.view.InputMainActivity;
import com.renrefen.library.UserFunctions;
import com.renrefen.my_account.MyAccount;
import com.renrefen.navigation_drawer.model.VersionCodeResponse;
import com.renrefen.navigation_drawer.rest_api.ApiClient;
import com.renrefen.navigation_drawer.rest_api.ApiInterface;
import com.renrefen.retrofit.activity.MainActivityRetrofit;
import com.renrefen.sign.in.LoginActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class NavigationDrawerHome extends AppCompatActivity implements NetworkObserver{

    /**
     * Button inside the action-bar badge view; it is assigned only in onCreateOptionsMenu, and its
     * clicks go to goToMyAccountWhenNotificationIconIsClicked.
     */
    Button badge_layout1;

    private Toolbar toolbar;
    /**
     * Badge text view; it stays null until onCreateOptionsMenu inflates the action view, which is
     * why onResume checks it before refreshing.
     */
    public TextView notificationCount;
    /**
     * Opened in onCreate on the file named by PREF_NOTIFICATION_COUNT and used only by
     * updateNotificationCount; the badge itself reads a different count from PrefManager.
     */
    public SharedPreferences mSharedPreferences;
    CoordinatorLayout notificationCount1;
    /**
     * Name of the preferences file, not a key inside it.
     */
    private static final String PREF_NOTIFICATION_COUNT = "notification_count";
    /**
     * Key inside that file for the counter that updateNotificationCount bumps.
     */
    public static final String PREF_NOTIFICATION_COUNTER = "notification_counter";
    UserFunctions userFaction;

    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so broadcasts
     * refresh the badge only while the activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Holds the most recent version-code request; each getDataFromInput call replaces it.
     */
    Call<VersionCodeResponse> call;
    ApiInterface apiService;

    Calendar calendar;

    private Button button_input;
    private Button button_vap;
    private Button button_market;
    private Button button_questions;
    /**
     * coordinatorLayout is the anchor view for both update snackbars.
     */
    private Button button_agronomy;private CoordinatorLayout coordinatorLayout;
    /**
     * Body of the latest version response; a null body stops processing before any view changes.
     */
    VersionCodeResponse versionCodeResponses;
    private Button produce;
    private Button chat;
    private Button button_market_prices;
    private Button startSelling;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private static final String TAG = "NavigationDrawerHome";

    /**
     * Last fragment shown by switchContent or restored by imageSlideDhow; onSaveInstanceState and
     * onBackPressed branch on whether it is a HomeFragment.
     */
    private Fragment contentFragment;
    FragmentManager fragmentManager;

    HomeFragment homeFragment;
    View offlineBar;
    LinearLayout offlinePanel;
    String firebase_token ="YOUR_FIREBASE_TOKEN";
    int buyersNumber;

    /**
     * Bottom bar; checkIfAppVersionUpgraded shows it and hides it again when the server reports a
     * newer version code.
     */
    BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nav_navigation_drawer_home_screen);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Must be set to the current instant before the alarm is armed, because
        // alwaysRunOnTheBackground overwrites only hour and minute and keeps today's date and the
        // current seconds and milliseconds.
        calendar = Calendar.getInstance();
        alwaysRunOnTheBackground();

        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinate_notification_icon);
        // On a fresh activity instance these fields are always null, so each of these checks
        // creates its object.
        if (userFaction == null){
            userFaction = new UserFunctions();
        }

        if (fragmentManager == null){
            fragmentManager =  getSupportFragmentManager();
        }

        // MODE_PRIVATE limits the file to this app's own user id.
        if (mSharedPreferences == null)
            mSharedPreferences = getSharedPreferences(PREF_NOTIFICATION_COUNT, MODE_PRIVATE);

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        button_agronomy = (Button) findViewById(R.id.button_agronomy);
        startSelling = (Button) findViewById(R.id.start_selling_my_account);

        //get network bar
        offlineBar = findViewById(R.id.offline_bar);
        offlinePanel = (LinearLayout) findViewById(R.id.offline_panel);


        //Getting data from retrofit
        apiService = ApiClient.getClient().create(ApiInterface.class);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The drawer fragment is declared in the layout rather than added by a transaction, so the
        // layout must contain this id or setUp is called on null.
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);

        // The receiver does not change the count: it only redisplays the value PrefManager already
        // holds, so whatever posts the broadcast must update that stored count first.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("Navigation", "onReceive");

                if(intent.getAction().equals("notification")) {
                    increaseNotificationCounter();
                }
            }
        };

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Must come after findViewById, since setupViewPager sets the adapter on the pager it is
        // given.
        setupViewPager(viewPager);

        // bottom navigation
            navigation = (BottomNavigationView) findViewById(R.id.navigation);
            BottomNavigationViewHelper.removeShiftMode(navigation);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

            // The cast requires the bottom bar to be a direct child of a CoordinatorLayout;
            // otherwise getLayoutParams returns another type and the cast throws.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
            layoutParams.setBehavior(new BottomNavigationBehavior());

            //attach for check version code
        getDataFromInput();

        // Sets the offline indicator once from the connectivity at start; onOnline and onOffline
        // are also the NetworkObserver callbacks that change it later.
        if(!NetworkUtil.isConnected(NavigationDrawerHome.this)){
            onOffline();
        }
        else {
            onOnline();
        }

    }

    /**
     * The pager gets exactly one page, MainCategories titled "Home"; FragmentPagerAdapter keeps
     * created pages in the fragment manager instead of destroying them.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MainCategories(), "Home");
        viewPager.setAdapter(adapter);
    }


    /**
     * Read, add one, write back: a missing key reads as 0, so the first call stores 1; apply
     * writes asynchronously. The local buyersNumber shadows the field, which stays unchanged.
     */
    public void updateNotificationCount(){
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        int buyersNumber = mSharedPreferences.getInt(PREF_NOTIFICATION_COUNTER, 0);
        buyersNumber++;

        int increaseNumber = buyersNumber;
        Log.i("buyersNumber", ""+increaseNumber);
        editor.putInt(PREF_NOTIFICATION_COUNTER, increaseNumber);

        editor.apply();
    }

    // Image Slide Show image Call
        private void imageSlideDhow(Bundle savedInstanceState){
        // With saved state, the fragments are recovered from the fragment manager by tag instead
        // of being recreated; a fragment tagged home_fragment, when present, overrides any detail
        // fragment picked just above.
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey("content") && savedInstanceState.getString("content")
                    .equals("pdt_detail_fragment")) {
                if(fragmentManager.findFragmentByTag("pdt_detail_fragment")!= null) {
                    contentFragment = fragmentManager.findFragmentByTag("pdt_detail_fragment");
                }
            }
            if(fragmentManager.findFragmentByTag("home_fragment")!= null) {
                homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("home_fragment");
                contentFragment = homeFragment;
            }

        }else {
            // On a fresh start the home fragment goes through switchContent, which keeps it off
            // the back stack.
            homeFragment = new HomeFragment();
            switchContent(homeFragment, "home_fragment");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Anything that is not a HomeFragment, including a null contentFragment, is saved as
        // "pdt_detail_fragment".
        if(contentFragment instanceof HomeFragment){
            outState.putString("content", "home_fragment");
        }else{
            outState.putString("content", "pdt_detail_fragment");
        }

        super.onSaveInstanceState(outState);
    }


    // Clears the back stack and shows the given fragment; non-home fragments are added to the back stack
    public void switchContent(Fragment fragment, String tag) {
        // This local manager shadows the field. The loop pops entries synchronously until
        // popBackStackImmediate returns false, so each replace starts from an empty back stack.
        FragmentManager fragmentManager = getSupportFragmentManager();
        while(fragmentManager.popBackStackImmediate());

        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, tag);
            // Only non-home fragments get a back-stack entry, so Back from a detail fragment
            // returns to an empty stack, and Back again finishes the activity.
            if(!(fragment instanceof  HomeFragment)){
                transaction.addToBackStack(tag);
            }
            transaction.commit();
            // Recorded right after commit, which runs asynchronously, so contentFragment can name
            // a fragment that is not attached yet.
            contentFragment = fragment;
        }

    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With back-stack entries the default handling pops one; with none, both remaining
        // branches finish the activity whatever contentFragment holds.
        if (fm.getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (contentFragment instanceof HomeFragment){
            finish();
        }else if(fm.getBackStackEntryCount() == 0){
            finish();
        }
    }

    /**
     * Returns 1 only if the fixed URL answers HTTP 200; any other status or any exception returns
     * 0. It does blocking network I/O, so Android throws if it runs on the main thread; the
     * 3-second limit covers only connecting, not reading the response.
     */
    public static int chechInternetByGoogle(){
        int oneOrZero = 0;
        try {
            URL url = new URL("http://www.google.com");
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setConnectTimeout(3000);
            urlc.connect();
            if (urlc.getResponseCode() == 200) {

                return oneOrZero = 1;
            }else{
                return oneOrZero;
            }

        } catch (Exception e) {
            return oneOrZero;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The menu's action view is replaced by the notification_count layout, whose root must be
        // a CoordinatorLayout for the cast on the next lines to work.
        MenuItem item1 = menu.findItem(R.id.actionbar_item);
        MenuItemCompat.setActionView(item1, R.layout.notification_count);
        notificationCount1 = (CoordinatorLayout) MenuItemCompat.getActionView(item1);
        notificationCount = (TextView)notificationCount1.findViewById(R.id.badge_notification_1);
        badge_layout1 =(Button) notificationCount1.findViewById(R.id.button1);
        // Fills the badge right away, since its text view exists only from this point.
        increaseNotificationCounter();
        badge_layout1.setOnClickListener(goToMyAccountWhenNotificationIconIsClicked);



        return true;
    }

    /**
     * Shows the stored count when it is above zero and hides the badge otherwise, e.g. 3 shows "3"
     * and 0 hides it; it needs notificationCount to be non-null, that is, the menu already built.
     */
    private void increaseNotificationCounter(){
        int buyersNumber = MainApplication.instance().getPrefManager().getNotificationCount();
        Log.i("buyersNumber Drawer", ""+buyersNumber);
        if(buyersNumber > 0){
            notificationCount.setText(String.valueOf(buyersNumber));
            notificationCount.setVisibility(View.VISIBLE);
        }else{
            notificationCount.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed here with no action taken.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

            super.onResume();
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("notification"));

        // On the first resume the menu may not exist yet; onCreateOptionsMenu then fills the badge
        // itself.
        if(notificationCount != null) {
                increaseNotificationCounter();

            }



            // registerSticky also delivers the latest sticky event of each subscribed type right
            // away, so a NewVersionAvailableEvent posted earlier reaches onEvent on every resume;
            // onPause unregisters to match.
            EventBus.getDefault().registerSticky(this);
        }

        @Override
        protected void onPause() {
            super.onPause();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            EventBus.getDefault().unregister(this);
        }

        /**
         * Logged-in users go to MyAccount; otherwise Firebase is initialized before LoginActivity
         * starts.
         */
        private void goToStartSellig() {
        if (userFaction.isUserLoggedIn(NavigationDrawerHome.this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(getApplication(), MyAccount.class));

        } else {
            FirebaseApp.initializeApp(this);
            startActivity(new Intent(getApplication(), LoginActivity.class));
             }
        }

        /**
         * Same login gate as goToStartSellig, but it opens AutoMatchedBuyers and does not
         * initialize Firebase.
         */
        private void goToStartSelligFromFindBuyers() {
        if (userFaction.isUserLoggedIn(NavigationDrawerHome.this)) {
            Log.e("GoToStartSelling", "logined In");
            startActivity(new Intent(NavigationDrawerHome.this, AutoMatchedBuyers.class));
        } else {
            startActivity(new Intent(NavigationDrawerHome.this, LoginActivity.class));
             }
        }

        /**
         * The alarm fires at the next 18:00 (17:00 plus 60 minutes) on the wall clock and then about
         * once a day. Each onCreate re-arms it for the same time.
         */
        private void alwaysRunOnTheBackground() {
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE,60);
        // E.g. at 19:30 the trigger moves to 18:00 tomorrow; at 09:00 it stays at 18:00 today.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(getApplicationContext(), Notification_reciever.class);
        // The same request code and intent yield a matching PendingIntent, and AlarmManager
        // replaces an alarm whose PendingIntent matches, so repeated calls keep one alarm instead
        // of stacking several; FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // WAKEUP fires even while the device sleeps, and "inexact" lets the system batch the
        // delivery.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

        @Override
    public void onOnline() {
            // Going online hides the top bar and stops and hides the animated panel.
            offlineBar.setVisibility(View.GONE);
            hideOfflinePanel();
            Log.e("onOnline", "onOnline");
    }

        @Override
    public void onOffline() {
        offlineBar.setVisibility(View.VISIBLE);
        showOfflinePanel();
        Log.e("onOffline", "onOffline");
    }

        private void showOfflinePanel() {
        ViewAnimationUtil.showMessageBar(offlinePanel);
    }
        /**
         * Any running animation is stopped first; visibility changes only when the panel is
         * currently visible.
         */
        private void hideOfflinePanel() {
        ViewAnimationUtil.stopAnimation(offlinePanel);
        if (offlinePanel.getVisibility() == View.VISIBLE) {
            offlinePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Routes through goToStartSellig, so the login gate applies.
     */
    View.OnClickListener goToMyAccount = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goToStartSellig();
        }
    };

    View.OnClickListener goToChatRoomActivity = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ContactBuyer.startActivity(NavigationDrawerHome.this,"Tilapia", "444", "buyer");
        }
    };


    View.OnClickListener goToAgronomyScreen = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplication(), WebViewFindCoursesActivity.class);
            startActivity(intent);
        }
    };

    View.OnClickListener goToMarketPrices = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplication(), MainActivityRetrofit.class);
            startActivity(intent);
        }
    };

    View.OnClickListener goToButtonInput = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplication(), InputMainActivity.class);
            startActivity(intent);
        }
    };

    /**
     * goToButtonVap, goToProduce, goToMarkets and goToQuestion, like goToMarketPrices, all open
     * MainActivityRetrofit with no extras, so the target screen cannot tell which one launched it.
     */
    View.OnClickListener goToButtonVap = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplication(), MainActivityRetrofit.class);
            startActivity(intent);
        }
    };

    View.OnClickListener goToProduce = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplication(), MainActivityRetrofit.class);
            startActivity(intent);
        }
    };

    View.OnClickListener goToMarkets = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplication(), MainActivityRetrofit.class);
            startActivity(intent);
        }
    };

    View.OnClickListener goToQuestion = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getApplication(), MainActivityRetrofit.class);
            startActivity(intent);
        }
    };

        /**
         * The count is re-read at click time: above zero opens MyAccount; zero only logs. The
         * stored count is left unchanged either way.
         */
        View.OnClickListener goToMyAccountWhenNotificationIconIsClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int buyersNumber = MainApplication.instance().getPrefManager().getNotificationCount();
            Log.i("goToMyAccountWhenNotificationIconIsClicked*", ""+buyersNumber);

            if(buyersNumber > 0) {
                Intent intent = new Intent(getApplication(), MyAccount.class);
                startActivity(intent);
            }else{
                Log.i("goToMyAccountWhenNotificationIconIsClicked", ""+buyersNumber);

            }
        }
    };

    /**
     * Because the event is sticky and delivered again on each resume, isConsumed lets the snackbar
     * appear only until it has been dismissed once; the dismiss callback marks it consumed.
     */
    @Subscribe
    public void onEvent(@NonNull final NewVersionAvailableEvent newVersionAvailableEvent) {
        Log.e("App Version Code", "here");

        if (newVersionAvailableEvent.isConsumed()) return;

        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed or its action is tapped.
        final Snackbar snackbar = Snackbar.make(coordinatorLayout, newVersionAvailableEvent.getNotificationString(this), Snackbar.LENGTH_INDEFINITE);

        // The update action is added only when AppUpdateUtils reports an update is possible;
        // otherwise the snackbar just shows the message.
        if (AppUpdateUtils.canUpdate(this)) {
            snackbar.setAction(R.string.app_version_update_button, AppUpdateUtils.OPEN_APP_IN_APP_STORE_CLICK_LISTENER);
        }

        snackbar.setCallback(new Snackbar.Callback() {
            @Override public void onDismissed(final Snackbar snackbar, final int event) {
                newVersionAvailableEvent.markAsConsumed();
            }
        });

        snackbar.show();
    }


    /**
     * Shows the outdated-version snackbar; its action tries the store app's market: URI first and
     * falls back to the store's web page when no app can handle that URI.
     */
    public void appversion() {
        Log.e("appversion","appversion");

        final Snackbar snackbar = Snackbar.make(coordinatorLayout, R.string.app_version_outdated, Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction(R.string.app_version_update_button, new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {

                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });

        // The dismiss callback is empty, so nothing is recorded and the next qualifying response
        // shows the snackbar again.
        snackbar.setCallback(new Snackbar.Callback() {
            @Override public void onDismissed(final Snackbar snackbar, final int event) {
            }
        });

        snackbar.show();
    }

        /**
         * Two parallel lists that stay the same length because addFragment appends to both;
         * getItem and getPageTitle index them by position, and an out-of-range position throws
         * IndexOutOfBoundsException.
         */
        class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * previousVersionCode stays 0 if the package lookup fails. The bottom navigation is made
     * visible first, so only a server code above the installed version code hides it.
     */
    private void checkIfAppVersionUpgraded(Context context, int version_code) {
        int previousVersionCode = 0;
        try {
            previousVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Log.e(" VersionCode:", previousVersionCode + "->"+previousVersionCode);
        } catch (PackageManager.NameNotFoundException e) {
        }

        PrefManager.AppInfoPrefManager prefManager = new PrefManager.AppInfoPrefManager(context);

        Log.e("VersionCode:", previousVersionCode + "->"+"35");
        Log.e("version_code:", version_code + "->"+ version_code);
        navigation.setVisibility(View.VISIBLE);

        if (previousVersionCode < 0) {
            // TODO: Dont Forget to set the current version code of the app here.

            prefManager.setAppVersionCode(35);
            String verionName ="2.0";
            prefManager.setAppVersionName(verionName);

            Log.e("App opened first time, VersionCode:", "35");
        } else if (version_code > previousVersionCode) {
            // E.g. installed 40, server 41: the bar is hidden, a fixed code and name are stored
            // through AppInfoPrefManager, and the update snackbar appears; with server 40 or lower
            // nothing happens beyond the bar being visible.
            navigation.setVisibility(View.GONE);

            prefManager.getAppVersionName();
            // TODO: need to be update currentApp Version
            prefManager.setAppVersionCode(35);
            String verionName ="2.0";
            prefManager.setAppVersionName(verionName);
            Log.e("App updated, VersionCode:", previousVersionCode + "->"+"35");

            appversion();
        }

    }

    /**
     * Posted sticky, so EventBus keeps the event and also hands it to subscribers that register
     * later.
     */
    private void onAppUpdated(long previousVersionCode, long curVersionCode, String previousVersionName, String curVersionName) {
        EventBus.getDefault().postSticky(new AppUpdatedEvent(previousVersionCode,curVersionCode,previousVersionName,curVersionName));
    }

    // Firebase analytics
    private void recordImageView() {
        // Logs a SELECT_CONTENT event whose only parameter is this class's name.
        Bundle bundle = new Bundle();
        bundle.putString("Class_name", "NavigationDrawerHome");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    // Fetching data from server
    private void getDataFromInput(){
          // enqueue runs the request off the main thread; Retrofit on Android delivers callbacks
          // on the main thread, so checkIfAppVersionUpgraded may touch views.
          call = apiService.getVersionCodeResponse();
            call.enqueue(new retrofit2.Callback<VersionCodeResponse>() {
            @Override
            public void onResponse(Call<VersionCodeResponse> call, Response<VersionCodeResponse> response) {

                // onResponse also receives non-2xx replies, whose body() is null, so this check
                // covers HTTP errors as well as empty bodies.
                versionCodeResponses = response.body();
                if (versionCodeResponses == null) {
                    return;
                }

                    Log.e("NavigationDrawerHome", "versionCodeResponses: "+versionCodeResponses.getVersion_code());
                    checkIfAppVersionUpgraded(getApplicationContext(), versionCodeResponses.getVersion_code());

            }

            @Override
            public void onFailure(Call<VersionCodeResponse> call, Throwable t) {
                // A failed request is only logged; the bottom bar keeps whatever visibility the
                // layout gave it.
                Log.e(TAG, t.toString());

            }
        });
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the tapped item as selected; an unknown id returns false and
            // the selection stays as it was. The shop item starts a new copy of this same activity
            // with no intent flags.
            switch (item.getItemId()) {
                case R.id.navigation_shop:
                    startActivity(new Intent(NavigationDrawerHome.this, NavigationDrawerHome.class));
                    return true;
                case R.id.navigation_trainings:
                    startActivity(new Intent(NavigationDrawerHome.this, MyTraining.class));
                    return true;
                case R.id.navigation_find_buyers:
                    goToStartSelligFromFindBuyers();
                    return true;
                case R.id.market_prices:
                    startActivity(new Intent(NavigationDrawerHome.this, WebViewMarketPrices.class));
                    return true;
                case R.id.navigation_profile:
                    goToStartSellig();
                    return true;
            }
            return false;
        }
    };

}
