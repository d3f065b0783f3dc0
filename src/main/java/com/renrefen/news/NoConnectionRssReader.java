/*
 * Shows a no-connection screen whose retry button starts RssReaderActivity again and closes this
 * screen.
 */
package com.renrefen.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.renrefen.R;

public class NoConnectionRssReader extends ActionBarActivity {

    Button retryButton;
    Intent goToAgricNews;
    View.OnClickListener call =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(goToAgricNews);
            // Finishing keeps this screen off the back stack, so Back from the reader does not
            // return here.
            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.no_internet_connection);

        //user interface
        retryButton=(Button)findViewById(R.id.retry_button_dm);
        retryButton.setOnClickListener(call);

        // The intent is built after the listener is attached, but it is only read on click, which
        // cannot happen before onCreate returns.
        goToAgricNews=new Intent(this,RssReaderActivity.class);

        getSupportActionBar().setTitle("RenreFen");

    }
}
