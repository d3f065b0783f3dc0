/*
 * Builds the app's navigation drawer: a fixed, hand-built list of menu rows that each close the
 * drawer and open another screen, plus the open/close wiring. onCreate caches Resources in a
 * static field and reads from private preferences whether the user has opened the drawer before.
 * onCreateView inflates the layout, builds an adapter from getData and appends one row per feature
 * to a LinearLayout. The host activity then calls setUp with its DrawerLayout and Toolbar; setUp
 * opens the drawer on a first launch, and the first time the user opens it the flag is saved to
 * the same preferences. Two rows check login state and send logged-out users to the login screen.
 */
package com.renrefen.navigation_drawer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrefen.R;
import com.renrefen.agronomy.view_custom.MyTraining;
import com.renrefen.agronomy.view_custom.WebViewRenreFenTV;
import com.renrefen.agronomy.view_custom.WebViewBecomeBuyer;
import com.renrefen.agronomy.view_custom.WebViewBecomePrefessional;
import com.renrefen.agronomy.view_custom.WebViewFindProfessional;
import com.renrefen.agronomy.view_custom.WebViewMarketPrices;
import com.renrefen.agronomy.view_custom.WebViewMarkets;
import com.renrefen.agronomy.view_custom.WebViewQuestions;
import com.renrefen.agronomy.view_custom.WebViewStories;
import com.renrefen.auto_matched_buyers.AutoMatchedBuyers;
import com.renrefen.helper.CircleTransform;
import com.renrefen.inputs.view.InputMainActivity;
import com.renrefen.inputs.view.ProduceMainActivity;
import com.renrefen.inputs.view.VapMainActivity;
import com.renrefen.library.UserFunctions;
import com.renrefen.my_account.MyAccount;
import com.renrefen.sign.in.LoginActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment implements NavigationDrawerRecycleViewAdapter.ClickListener  {

    /**
     * Name of the private SharedPreferences file that both saveToPreferences and
     * readFromPreferences open; if it changes, a drawer flag saved under the old name is no longer
     * found and the drawer opens again on the next launch.
     */
    public static final String PREF_FILE_NAME="testpref";
    /**
     * Key for the "true"/"false" string that records whether the user has opened the drawer at
     * least once.
     */
    public static final String KEY_USER_LEARNED_DRAWER="user_learned_drawer";
    private static final String TAG = "NavigationDrawerFragment";
    /**
     * Static so the static getData can read string arrays; it is set by the first onCreate and
     * kept for the life of the process, so getData throws a NullPointerException if it runs before
     * any instance's onCreate.
     */
    private static Resources res;

    private RecyclerView recyclerView;
    /**
     * Mirrors the stored preference; it is loaded in onCreate and set to true the first time the
     * drawer opens.
     */
    private boolean mUserLearnedDrawerIsOpen;
    /**
     * True when the fragment is recreated from saved state, which stops setUp from forcing the
     * drawer open again, e.g. after a rotation.
     */
    private boolean mFromSavedInstanceState;
    private NavigationDrawerRecycleViewAdapter adapter;
    private View containerView;
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    View layout;

    /* The reference for Drawerlayout to listen the events of open and close of the drawer*/
    private DrawerLayout mDrawerLayout;

    /*The ActionBar syncing the state of our drawer icon*/
    private ActionBarDrawerToggle mDrawerToggle;

    /*Linear view where the list will be drawn*/
    private LinearLayout parent;

    /**
     * Used only by the two login-gated row handlers to check whether a user is signed in.
     */
    UserFunctions userFaction;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(res == null){
            res = getResources();
        }
        // The flag is stored as a string; Boolean.valueOf gives true only for "true" (ignoring
        // case), so the default "false" or any other value means the drawer has not been opened
        // before.
        mUserLearnedDrawerIsOpen = Boolean.valueOf(readFromPreferences(getContext(),KEY_USER_LEARNED_DRAWER,"false"));
        if(savedInstanceState != null){
            mFromSavedInstanceState = true;
        }
        //Instantiate user factions
        if (userFaction == null){
            userFaction = new UserFunctions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Creating an inflater object of layout file for this drawer fragment displays*/
        layout = inflater.inflate(R.layout.nav_navigation_drawer_fragment,container,false);

        //finding linear layout in the layout where the list will be drawn
        parent = (LinearLayout) layout.findViewById(R.id.dashboard_detail);
        // getData depends on res, which onCreate has already set by this point; the adapter
        // reports clicks back to itemClicked.
        adapter = new NavigationDrawerRecycleViewAdapter(getContext(),getData());
        adapter.setClickListener(this);

        Log.i("**********************",""+getData());
        //Displays all categoies of the list

        allCategories();

        return layout;
    }


    //*Making a few dummy list for our drawing
    public static List<CustomRowBean> getData(){
        // Pairs the navigation_drawer_menu_text titles with the icon ids by position, one
        // CustomRowBean per pair, in array order.
        List<CustomRowBean> data = new ArrayList<>();

        // preparing navi drawwer items
        int[] icons = {R.drawable.agric_tool, R.drawable.agric_tool,R.drawable.agric_tool,R.drawable.agric_tool,
                R.drawable.agric_tool,R.drawable.agric_tool,R.drawable.agric_tool,R.drawable.agric_tool,
                R.drawable.agric_tool,R.drawable.agric_tool,R.drawable.agric_tool,R.drawable.agric_tool,
                R.drawable.agric_tool,R.drawable.agric_tool,R.drawable.agric_tool,R.drawable.agric_tool,
                R.drawable.agric_tool,R.drawable.agric_tool};
        Log.i("icons",""+icons);

        String[] titles = res.getStringArray(R.array.navigation_drawer_menu_text);

        // Stops at the shorter of the two arrays: with 18 icons, a 12-title array gives 12 rows,
        // and a 20-title array gives only 18 and drops the extra titles.
        for (int i=0;i<titles.length && i<icons.length; i++){
            CustomRowBean current = new CustomRowBean();
            current.iconId = icons[i];
            current.title = titles[i];
            data.add(current);
        }
        Log.i("getData",""+data);
        return data;
    }

    /**
     * The host activity must call this after the fragment's onCreate, because it reads
     * mUserLearnedDrawerIsOpen, and before any row is tapped, because every row handler closes
     * mDrawerLayout. fragmentId is the id of the drawer's container view in the activity layout,
     * which openDrawer needs.
     */
    public void setUp(int fragmentId, DrawerLayout drawerlayout, final Toolbar toobar)
    {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout =drawerlayout;
        // The toggle ties the Toolbar's navigation icon to the drawer; the two string ids are its
        // accessibility descriptions for the open and closed states.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(),mDrawerLayout,toobar,R.string.drawer_open,R.string.drawer_closed){
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Only the first opening writes to preferences; later openings skip the write.
                if(!mUserLearnedDrawerIsOpen){
                    //If user open drawer for first time
                    mUserLearnedDrawerIsOpen = true;
                    saveToPreferences(getContext(),KEY_USER_LEARNED_DRAWER,""+mUserLearnedDrawerIsOpen);
                }
                // Asks the activity to rebuild its options menu so menu items can reflect the
                // drawer state.
                getActivity().invalidateOptionsMenu();
            }

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

        };

        // Opens the drawer unprompted only when the user has never opened it and this is not a
        // recreation, so a first-time user sees the menu once.
        if(!mUserLearnedDrawerIsOpen && !mFromSavedInstanceState){
            mDrawerLayout.openDrawer(containerView);
        }

        // Registering the toggle as the listener lets it animate the icon and run the open and
        // close overrides above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted to run after the current pass on the UI thread, once the drawer's
        // open or closed state is settled, so the icon matches the drawer.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

    }

    public static void saveToPreferences(Context context,String preferenceName, String preferenceVlue){
        SharedPreferences sharedpreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(preferenceName,preferenceVlue);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following readFromPreferences already sees the new value.
        editor.apply();
    }

    public static String readFromPreferences(Context context,String preferenceName, String defaultValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        // Returns defaultValue when the key has never been saved.
        return sharedPreferences.getString(preferenceName,defaultValue);
    }

    @Override
    public void itemClicked(View view, int posistion) {
        // Opens SubActivity for every adapter row; the position is ignored.
        startActivity(new Intent(getActivity(),SubActivity.class));
    }

    /*
     * This is the class for our row inflater returning
     * the view holder for each row of item
     * */
    private class ViewHolder{
        TextView titleView,subtitleView;
        /**
         * Circular image that shows either a loaded picture or a tinted circle behind iconText.
         */
        ImageView typeView;
        /**
         * Shows the first letter of the title, and only when no picture is loaded.
         */
        TextView iconText;
        /**
         * Inflated row root; it receives the click listener.
         */
        View rowView;
    }

    /**
     * Builds the fixed menu. Each block appends a row to parent, so the order of the blocks is the
     * order on screen. Each block sets the row's initial letter, title and subtitle, and a click
     * handler that closes the drawer before starting the target screen.
     */
    private void allCategories(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewHolder holder = createViewHolder(inflater,parent);

        //Find My Training centre
        String training_title= getResources().getString(R.string.training_title);
        // substring(0, 1) takes the first character as the circle's letter, e.g. "Markets" shows
        // M; an empty title string would throw StringIndexOutOfBoundsException.
        holder.iconText.setText(training_title.substring(0, 1));
        // An empty path always takes the no-picture branch, giving a randomly tinted circle with
        // the letter.
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.training_title);
        holder.subtitleView.setText(R.string.training_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs mDrawerLayout from setUp; a tap before setUp has run throws a
                // NullPointerException.
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(getActivity(),MyTraining.class));
            }
        });

        //Find Matched Buyess
        holder= createViewHolder(inflater,parent);
        String find_buyer_title= getResources().getString(R.string.find_buyer_title);
        holder.iconText.setText(find_buyer_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.find_buyer_title);
        holder.subtitleView.setText(R.string.find_buyer_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                // Branches on login state: signed-in users go to matched buyers and everyone else
                // goes to login.
                goToStartSelligFromFindBuyers();

            }
        });

        //Input Shop List
        holder= createViewHolder(inflater,parent);
        String input_title= getResources().getString(R.string.input_title);
        holder.iconText.setText(input_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.input_title);
        holder.subtitleView.setText(R.string.input_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                // Uses InputMainActivity's own static starter instead of an Intent built here,
                // passing an empty string and false as its two extra arguments.
                InputMainActivity.startActivity(getContext(),"",false);
            }
        });

        //Value Added Product List
        holder= createViewHolder(inflater,parent);
        String value_title= getResources().getString(R.string.vap_title);
        holder.iconText.setText(value_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.vap_title);
        holder.subtitleView.setText(R.string.vap_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                // Built on the Application context, like the produce and login intents; the
                // fragment's startActivity still launches it through the host activity.
                Intent vapIntent = new Intent(getActivity().getApplication(), VapMainActivity.class);
                startActivity(vapIntent);
            }
        });


        //Agricultural Produce List
        holder= createViewHolder(inflater,parent);
        String produce_title= getResources().getString(R.string.producee_title);
        holder.iconText.setText(produce_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.producee_title);
        holder.subtitleView.setText(R.string.produce_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                Intent proIntent = new Intent(getActivity().getApplication(), ProduceMainActivity.class);
                startActivity(proIntent);
            }
        });

        //Market Price Area
        holder= createViewHolder(inflater,parent);
        String market_price_title= getResources().getString(R.string.market_price_title);
        holder.iconText.setText(market_price_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.market_price_title);
        holder.subtitleView.setText(R.string.market_price_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(getActivity(),WebViewMarketPrices.class));
            }
        });

        //Become Buyer
        holder= createViewHolder(inflater,parent);
        String buyer_title= getResources().getString(R.string.buyer_title);
        holder.iconText.setText(buyer_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.buyer_title);
        holder.subtitleView.setText(R.string.buyer_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(getActivity(),WebViewBecomeBuyer.class));
            }
        });

        //Become Professional
        holder= createViewHolder(inflater,parent);
        String professional_title= getResources().getString(R.string.professional_title);
        holder.iconText.setText(professional_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.professional_title);
        holder.subtitleView.setText(R.string.professional_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(getActivity(),WebViewBecomePrefessional.class));
            }
        });

        //Markets
        holder= createViewHolder(inflater,parent);
        String markets_title= getResources().getString(R.string.markets_title);
        holder.iconText.setText(markets_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.markets_title);
        holder.subtitleView.setText(R.string.markets_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(getActivity(), WebViewMarkets.class));

            }
        });

        //Tips, Trics & Stories
        holder= createViewHolder(inflater,parent);
        String stories_title= getResources().getString(R.string.stories_title);
        holder.iconText.setText(stories_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.stories_title);
        holder.subtitleView.setText(R.string.stories_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(getActivity(),WebViewStories.class));
            }
        });

        //Questions
        holder= createViewHolder(inflater,parent);
        String questions_title= getResources().getString(R.string.questions_title);
        holder.iconText.setText(questions_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.questions_title);
        holder.subtitleView.setText(R.string.questions_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(getActivity(),WebViewQuestions.class));
            }
        });

        //RenreFen TV
        holder= createViewHolder(inflater,parent);
        String renrefen_tv_title= getResources().getString(R.string.renrefen_tv_title);
        holder.iconText.setText(renrefen_tv_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.renrefen_tv_title);
        holder.subtitleView.setText(R.string.renrefen_tv_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(getActivity(),WebViewRenreFenTV.class));
            }
        });

        //Find Professionals
        holder= createViewHolder(inflater,parent);
        String find_prof_title= getResources().getString(R.string.find_prof_title);
        holder.iconText.setText(find_prof_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.find_prof_title);
        holder.subtitleView.setText(R.string.find_prof_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                startActivity(new Intent(getActivity(),WebViewFindProfessional.class));
            }
        });


        //Sell a Product in the market
        holder= createViewHolder(inflater,parent);
        String sell_title= getResources().getString(R.string.sell_title);
        holder.iconText.setText(sell_title.substring(0, 1));
        applyProfilePicture(holder, "");
        holder.titleView.setText(R.string.sell_title);
        holder.subtitleView.setText(R.string.sell_subtitle);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawers();
                // if user is not yet logged in, send them to login, otherwise to my account
                goToStartSellig();
            }
        });
    }

    /**
     * Row View Container [user icon, title, subtitle]
     * represents each row of the listview
     */
    private ViewHolder createViewHolder(LayoutInflater inflater, LinearLayout parent) {

        ViewHolder holder = new ViewHolder();
        // Inflated with attachToRoot false so that parent supplies the layout params, then added
        // by hand below.
        holder.rowView = inflater.inflate(R.layout.row_course_dashboard_dash_board, parent, false);

        holder.typeView = (ImageView) holder.rowView.findViewById(R.id.icon_profile);
        holder.titleView = (TextView) holder.rowView.findViewById(R.id.row_title);
        holder.subtitleView = (TextView) holder.rowView.findViewById(R.id.row_subtitle);
        holder.iconText = (TextView) holder.rowView.findViewById(R.id.icon_text);
        // Appending here is what places each row; every call adds a new row beneath the previous
        // one and never replaces one.
        parent.addView(holder.rowView);
        return holder;
    }

    /**
     * Applies profile picture
     */
    private void applyProfilePicture(ViewHolder holder, String imagePath) {

        // TextUtils.isEmpty treats null and "" alike, so both give the letter circle.
        if (!TextUtils.isEmpty(imagePath)) {
            // Glide loads asynchronously: a half-size thumbnail appears first, then the full image
            // cross-fades in, cropped to a circle and cached on disk in both original and
            // transformed forms.
            Glide.with(getContext()).load(imagePath)
                    .thumbnail(0.5f)
                    .crossFade()
                    .transform(new BitmapTransformation[]{new CircleTransform(getContext())})
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.typeView);
            // Removes any tint so the picture shows in its own colors, and hides the letter that
            // would overlap it.
            holder.typeView.setColorFilter(null);
            holder.iconText.setVisibility(View.GONE);
        } else {
            // A plain circle drawable tinted with a random color of the 400 shade, with the letter
            // drawn on top.
            holder.typeView.setImageResource(R.drawable.bg_circle);
            holder.typeView.setColorFilter(getRandomMaterialColor("400"));
            holder.iconText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * chooses a random color from the mdcolor_ resource array of the given shade
     */
    private int getRandomMaterialColor(String typeColor) {
        // Fallback used when the array resource is missing.
        int returnColor = Color.GRAY;
        // Looks up the array by name at runtime, e.g. "400" becomes mdcolor_400; getIdentifier
        // returns 0 when no such resource exists.
        int arrayId = getResources().getIdentifier("mdcolor_" + typeColor, "array", getActivity().getPackageName());

        if (arrayId != 0) {
            TypedArray colors = getResources().obtainTypedArray(arrayId);
            // Math.random returns a value in [0, 1), so the index stays within 0..length-1; with
            // 10 colors and a draw of 0.37 it picks index 3.
            int index = (int) (Math.random() * colors.length());
            returnColor = colors.getColor(index, Color.GRAY);
            // The TypedArray must be recycled after use so the framework can reuse it.
            colors.recycle();
        }
        return returnColor;
    }

    //Go to find matched Buyers or Login User
  private void goToStartSelligFromFindBuyers(){

      // Login state comes from UserFunctions; only the signed-in path reaches AutoMatchedBuyers.
      if(userFaction.isUserLoggedIn(getContext())== true){
          Log.e("GoToStartSelling","logined In");
          startActivity(new Intent(getActivity().getApplication(), AutoMatchedBuyers.class));
      }else{
          // The Firebase token is only checked for presence and logged; getToken returns null
          // while no token has been generated, and the login screen opens either way.
          String token = FirebaseInstanceId.getInstance().getToken();

          // Note when a token has been generated
          if (token != null) {
              Log.d(TAG, "Messaging token available");
          }
          startActivity(new Intent(getActivity().getApplication(), LoginActivity.class));
      }

  }

    //Go to sell a product
    private void goToStartSellig(){

        if(userFaction.isUserLoggedIn(getContext())== true){
            Log.e("GoToStartSelling","logined In");
            // From the sell row, signed-in users go to their account screen.
            startActivity(new Intent(getActivity().getApplication(), MyAccount.class));
        }else{
            // Same token check as in goToStartSelligFromFindBuyers, logged under a different tag;
            // login opens whether or not a token exists.
            String token = FirebaseInstanceId.getInstance().getToken();

            // Note when a token has been generated
            if (token != null) {
                Log.d("goToStartSellig", "Messaging token available");
            }
            startActivity(new Intent(getActivity().getApplication(), LoginActivity.class));
        }

    }


}
