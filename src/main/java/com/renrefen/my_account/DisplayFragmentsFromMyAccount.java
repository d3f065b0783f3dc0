/*
 * Hosts the PostListing form in content_frame and runs a chain of category dialogs whose final
 * choice ends up back in that form. Dialog fragments call updateTheDialogFragment with a step
 * code. Each step shows the next dialog and saves the step after it under DATABASE_TO_CALL in the
 * "MyPrefs" preferences, so the chain can be resumed. The other interface callbacks forward the
 * picked specification, unit, shipping and time values straight to the same PostListing instance,
 * so postListing must exist from onCreate before any callback arrives.
 */
package com.renrefen.my_account;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.renrefen.PostListing;
import com.renrefen.R;
import com.renrefen.context_menu.bean.BeanMainCategory;
import com.renrefen.context_menu.database.DatabaseForCategories;
import com.renrefen.context_menu.database.SubCategory0ne;
import com.renrefen.context_menu.database.SubCategoryTwo;
import com.renrefen.context_menu.ui.CategoryFragment;
import com.renrefen.context_menu.ui.CategoryFragmentOne;
import com.renrefen.context_menu.ui.CategoryFragmentTow;
import com.renrefen.context_menu.ui.ProduceSpecifications;
import com.renrefen.context_menu.ui.ShippingDetails;
import com.renrefen.context_menu.ui.TimeSupplyAbility;
import com.renrefen.context_menu.ui.Units;

import java.util.List;

public class DisplayFragmentsFromMyAccount extends AppCompatActivity implements CategoryFragment.ReloadDialogFragment, CategoryFragmentOne.ReloadDialogFragment, CategoryFragmentTow.ReloadDialogFragment, ProduceSpecifications.DisplaySelectedCategory, Units.DisplaySelectedUnit, ShippingDetails.DisplaySelectedShippingDetails, TimeSupplyAbility.DisplaySelectedTime {

    /**
     * Category names shown by the main dialog, rebuilt on each mainCategory call.
     */
    String[] data;

    /**
     * The manager and dialog fragments are created once per activity instance and reused, so each
     * show call redisplays the same fragment object with freshly populated arrays.
     */
    FragmentManager fragmentManager;
    CategoryFragment categoryFragment;
    CategoryFragmentOne categoryFragmentOne;
    CategoryFragmentTow categoryFragmenTow;
    PostListing postListing;

    SubCategory0ne sqliteDatabaseOne;
    SubCategoryTwo sqliteDatabaseTwo;
    DatabaseForCategories sqliteDatabase;
    SharedPreferences sharedPreference;

    /**
     * Static, so it outlives this activity; when non-null, onCreate shows the form again after a
     * failed post.
     */
    public static String fisrtTimeOrNot;


    /**
     * Preference key that holds the next dialog step.
     */
    public static String DATABASE_TO_CALL = "database_to_call";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_to_display_fragments_from_my_account);

        sqliteDatabaseOne = new SubCategory0ne(this);
        sqliteDatabaseTwo = new SubCategoryTwo(this);


        sqliteDatabase = new DatabaseForCategories(this);

        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }

        // The two sub-category dialogs are created together only when both are missing. On a new
        // activity all these fields start null, so each check succeeds.
        if (categoryFragmenTow == null && categoryFragmentOne == null) {
            categoryFragmenTow = new CategoryFragmentTow();
            categoryFragmentOne = new CategoryFragmentOne();
        }

        if (categoryFragment == null) {
            categoryFragment = new CategoryFragment();
        }

        // The same file and key are rewritten by sharedPreferenceValue on every step.
        sharedPreference = getSharedPreferences("MyPrefs", this.MODE_PRIVATE);


        if (postListing == null) {
            postListing = new PostListing();

        }

        // Either branch attaches the launching intent's extras to postListing and replaces
        // whatever is in content_frame with it. commit schedules the transaction rather than
        // running it at once.
        if (fisrtTimeOrNot != null) {

            Log.e("error", "error");


            PostListing cFragment = postListing;

            cFragment.setArguments(getIntent().getExtras());

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, cFragment);
            ft.commit();
        } else {
            postListing.setArguments(getIntent().getExtras());
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame, postListing);
            ft.commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_class_to_display_fragments_from_my_account, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    //update the Dialog Fragment based on the category ID user selected for specefic next Menu
    @Override
    public void updateTheDialogFragment(int next_database_to_call, String category_id, String selectedCategory) {

        Log.e("updateTheDialogFragment", "" + next_database_to_call);
        Log.e("category_id", "" + category_id);
        Log.e("selectedCategory", "" + selectedCategory);
        // Step trace: a dialog passing 3 with category_id "12" stores 4 and opens the first
        // sub-category dialog for "12". Passing 4 stores 5 and opens the second dialog. Passing 5
        // stores 2 and writes the final choice into the form. Codes 1, 2 and any other value
        // restart at the main list, which stores 3.
        switch (next_database_to_call) {
            //case 1 and the default case populate the main Category
            case 1:
                mainCategory();

                break;
            case 3:
                sharedPreferenceValue(4);
                Log.i("case 3", "" + next_database_to_call);
                callDialogFragmentOne(category_id);

                break;
            case 4:
                sharedPreferenceValue(5);
                Log.i("case 4", "" + next_database_to_call);
                callDialogFragmentTwo(category_id, selectedCategory);
                break;
            case 5:
                sharedPreferenceValue(2);
                Log.i("Data", "" + data);
                Log.i("case 5", "" + next_database_to_call);
                populateCategory(selectedCategory, category_id);
                break;
            default:
                mainCategory();
                break;

        }
    }

    //populate main category layout
    private void mainCategory() {


        sharedPreferenceValue(3);

        // Names are copied in list order into an array of exactly the list's size, so k never runs
        // past the end. An empty table gives a zero-length array, and the dialog is still shown.
        List<BeanMainCategory> hashDataMain = sqliteDatabase.getUserDetails();

        data = new String[hashDataMain.size()];

        int k = 0;

        for (BeanMainCategory bean : hashDataMain) {
            String javaBean = bean.getCategory_name();
            data[k] = javaBean;
            k++;
        }
        Log.i("Data", "" + data);

        callDialogFragment(data);
    }

    //set the resent showing dialog fragment value which is enough to call the dialog fragment again if user pres back button
    public void sharedPreferenceValue(int next_dialog_to_diaplay) {
        // apply writes asynchronously, so the caller goes on before the value reaches disk.
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putInt(DATABASE_TO_CALL, next_dialog_to_diaplay);
        editor.apply();
    }


    //Call the sub category one Dialog Fragment
    private void callDialogFragmentOne(String selectedCategory) {

        categoryFragmentOne.populateArrays(selectedCategory);

        // All three dialogs are shown through the same manager under the same tag, "Categories".
        categoryFragmentOne.show(fragmentManager, "Categories");
    }

    //Call the sub category two Dialog Fragment
    private void callDialogFragmentTwo(String category_id, String selectedCategory) {

        categoryFragmenTow.populateArrays(category_id, selectedCategory);
        categoryFragmenTow.show(fragmentManager, "Categories");
    }

    //call the main category dialog fragment or categoryFragment.java
    private void callDialogFragment(String[] data) {
        // The image list is read from the static PostListing.categoriesImages field rather than
        // from the database.
        categoryFragment.populateArrays(data, PostListing.categoriesImages);

        categoryFragment.show(fragmentManager, "Categories");
    }


    private void populateCategory(String selectedCategory, String category_id) {

        Log.i(" Dis Selected Category", selectedCategory);
        // Passes the name and id of the final sub-category selection into the form, which ends the
        // dialog chain.
        postListing.displaySelectedCategory(selectedCategory, category_id);
    }

    @Override
    public void displaySelectedCategory(String selectedCategory) {
        // Selections from the specification, unit, shipping and time dialogs skip the step chain
        // and go straight to the matching PostListing setter.
        postListing.displaySelectedProduceSpecification(selectedCategory);
    }

    @Override
    public void displaySelectedUnit(String selectedUnit) {
        postListing.displaySelectedUnit(selectedUnit);
    }

    @Override
    public void displaySelectedShippingDetails(String shippingDetails) {

        postListing.displaySelectedshippingDetails(shippingDetails);
    }

    @Override
    public void displaySelectedTime(String selectedTime) {
        postListing.displaySelectedSupplyAbilityForTime(selectedTime);
    }
}
