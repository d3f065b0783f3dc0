package com.renrefen.agronomy.view;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen the home page's agronomy button opens.
 */
public class WebViewFindCoursesActivity extends AppCompatActivity {
}
