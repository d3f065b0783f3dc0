package com.renrefen.retrofit.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen the home page's placeholder buttons open.
 */
public class MainActivityRetrofit extends AppCompatActivity {
}
