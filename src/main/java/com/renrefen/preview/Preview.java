/*
 * Displays a read-only preview of a listing from static fields on PostListing, which must be
 * filled before this activity starts. Each text view is set only when its field is non-null and
 * otherwise keeps its layout text. Selected images feed an ImageSlideAdapterMain in a ViewPager
 * bound to a circle page indicator. The toolbar arrow and the back area both call onBackPressed,
 * while the home menu item navigates up to the parent activity.
 */
package com.renrefen.preview;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrefen.PostListing;
import com.renrefen.R;
import com.renrefen.utils.CirclePageIndicator;
import com.renrefen.utils.PageIndicator;
import com.renrefen.preview.adapter.ImageSlideAdapterMain;

public class Preview extends AppCompatActivity{

    TextView currency,time,title,price,unit_measure,preview_description;
    LinearLayout preview_back;
    private ViewPager mViewPager;
    PageIndicator mIndicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_main);

        Toolbar toolbar=(Toolbar)findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        if (toolbar != null){
            setTitle("Preview");
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //finishes this activity
                    onBackPressed();
                }
            });


        }
        // A second back target in the layout behaves exactly like the toolbar arrow.
        preview_back=(LinearLayout)findViewById(R.id.preview_back);
        preview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        currency=(TextView)findViewById(R.id.currency);

        time=(TextView)findViewById(R.id.time);
        // The values are read once here, so changes to PostListing after this point are not shown
        // until the activity is recreated.
        if (PostListing.formattedDate != null){
            time.setText(PostListing.formattedDate);
        }

        title=(TextView)findViewById(R.id.title);
        if (PostListing.text_title != null){
            title.setText(PostListing.text_title);
        }

        price=(TextView)findViewById(R.id.price);
        if (PostListing.text_unit_price != null){
            price.setText(PostListing.text_unit_price);
        }

        unit_measure=(TextView)findViewById(R.id.unit_measure);
        if (PostListing.text_unit_measure != null){
            unit_measure.setText(PostListing.text_unit_measure);
        }

        preview_description=(TextView)findViewById(R.id.preview_description);
        if (PostListing.text_description != null){
            preview_description.setText(PostListing.text_description);
        }


        mViewPager=(ViewPager)findViewById(R.id.view_pager_preview);
        // The cast requires the layout view to be a CirclePageIndicator; the field only keeps the
        // PageIndicator type.
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator_preview);

        // With no selected images no adapter is set and the indicator is never bound, so the pager
        // stays empty.
        if (PostListing.mSelectedImages != null){
            mViewPager.setAdapter(new ImageSlideAdapterMain(this,PostListing.mSelectedImages,this));
            mIndicator.setViewPager(mViewPager);
        }




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Goes to the parent activity declared for this one, unlike the back buttons,
                // which simply finish.
                NavUtils.navigateUpFromSameTask(this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
