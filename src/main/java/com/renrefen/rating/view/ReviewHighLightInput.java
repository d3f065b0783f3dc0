/*
 * Activity that shows the review highlight layout with its toolbar as the action bar. Callers
 * launch it through the static StartActivity, which puts an int under the "flag" extra.
 */
package com.renrefen.rating.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.renrefen.R;

public class ReviewHighLightInput extends AppCompatActivity {


    public static void StartActivity(Context context, int toDisplay) {

       Intent intent = new Intent(context, ReviewHighLightInput.class);
        intent.putExtra("flag", toDisplay);
        // Android needs this flag when the context is not an Activity, such as an application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_high_light);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
