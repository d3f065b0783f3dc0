/*
 * Stand-in for an ImageView that shows an Iconify icon (the served Iconify release has no such widget). It draws the
 * icon with Iconify's own IconDrawable and the Font Awesome module.
 */
package com.joanzapata.iconify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

public class IconImageView extends ImageView {

    static {
        Iconify.with(new FontAwesomeModule());
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(Icon icon) {
        setImageDrawable(new IconDrawable(getContext(), icon));
    }
}
