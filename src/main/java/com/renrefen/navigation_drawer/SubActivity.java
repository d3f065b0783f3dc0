package com.renrefen.navigation_drawer;

import android.support.v7.app.AppCompatActivity;

/**
 * The screen a row of the drawer's and the account's row adapters opens.
 */
public class SubActivity extends AppCompatActivity {
}
