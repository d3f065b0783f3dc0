/*
 * Shows the account menu as a one-column list inside a navigation drawer, and opens the drawer by
 * itself until the user has opened it once. onCreate stores the Resources in a static field and
 * reads the "learned" flag from the "testpref" preferences. onCreateView builds the rows from two
 * resource arrays, and the host activity must then call setUp with the drawer and toolbar. Tapping
 * any row starts SubActivity.
 */
package com.renrefen.my_account;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrefen.R;
import com.renrefen.navigation_drawer.SubActivity;

import java.util.ArrayList;
import java.util.List;

public class MyAccountRecycleViewFragment extends Fragment implements MyAccountRecycleViewAdapter.ClickListener {

    public static final String PREF_FILE_NAME = "testpref";
    public static final String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
    /**
     * Static and set only in onCreate, so getData throws a NullPointerException if it is called
     * before any instance of this fragment has been created.
     */
    private static Resources res;
    private MyAccountRecycleViewAdapter adapter;
    private View containerView;
    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    private boolean mUserLearnedDrawerIsOpen;
    private boolean mFromSavedInstanceState;


    public MyAccountRecycleViewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (res == null) {
            res = getResources();  // Captures the resources
        }

        // The flag is stored as text. Boolean.valueOf returns true only for "true", ignoring case,
        // so a missing entry reads as false.
        mUserLearnedDrawerIsOpen = Boolean.valueOf(MyAccountRecycleViewFragment.readFromPreferences(getContext(), KEY_USER_LEARNED_DRAWER, "false"));

        // Marks a re-creation, which setUp uses so that it does not force the drawer open again.
        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.myaccount_recycle_view_fragment, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawer_list);
        // The log line below calls getData a second time, and each call builds a new, separate
        // list.
        adapter = new MyAccountRecycleViewAdapter(getContext(), getData());
        adapter.setClickListener(this);   //  initiate onclick
        Log.i("**********************", "" + getData());
        recyclerView.setAdapter(adapter);
        // A grid with a span count of 1 lays the rows out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);

        return layout;
    }

    public static List<MyAccountRowBean> getData() {
        List<MyAccountRowBean> data = new ArrayList<MyAccountRowBean>();
        int[] icons = res.getIntArray(R.array.my_account_icons);
        String[] titles = res.getStringArray(R.array.my_account_menu);


        // Stops at the shorter array. With 5 titles and 4 icons, only 4 rows are made and the
        // fifth title is dropped.
        for (int i = 0; i < titles.length && i < icons.length; i++) {
            MyAccountRowBean current = new MyAccountRowBean();
            current.iconId = icons[i];
            current.title = titles[i];
            data.add(current);

        }
        Log.i("getData", "" + data);
        return data;
    }

    public void setUp(int fragmentId, DrawerLayout drawerlayout, Toolbar toobar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerlayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toobar, R.string.drawer_open, R.string.drawer_closed) {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Records the first opening by saving "true" as a string, so later launches skip
                // the automatic open.
                if (!mUserLearnedDrawerIsOpen) {
                    //if user open first time
                    mUserLearnedDrawerIsOpen = true;
                    MyAccountRecycleViewFragment.saveToPreferences(getContext(), KEY_USER_LEARNED_DRAWER, mUserLearnedDrawerIsOpen + "");

                }
                // Makes the activity prepare its options menu again after the drawer changes
                // state.
                getActivity().invalidateOptionsMenu();
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();

            }
        };
        // Depends on onCreate having run first, because both flags are set there.
        if (!mUserLearnedDrawerIsOpen && !mFromSavedInstanceState) {
            //if user not learn
            mDrawerLayout.openDrawer(containerView);
        }
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted to the view's message queue, so it runs after the current layout
        // pass.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }


    public static void saveToPreferences(Context context, String preferenceName, String preferenceVlue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceVlue);
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();

    }

    public static String readFromPreferences(Context context, String preferenceName, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceName, defaultValue);
    }

    @Override
    public void itemClicked(View view, int posistion) {

        // The position is ignored, so every row opens the same activity.
        startActivity(new Intent(getActivity(), SubActivity.class));


    }
}
