/*
 * Declares a ListActivity that registers as a click listener but does nothing on any click.
 */
package com.renrefen;

import android.app.ListActivity;
import android.view.View;

public class TestClass extends ListActivity implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
	}
}
