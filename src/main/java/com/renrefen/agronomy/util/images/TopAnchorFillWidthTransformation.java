/*
 * Glide bitmap transformation that scales the source uniformly to the target width and draws it
 * from the top-left corner, so any part below the target height is cut off. getId gives Glide a
 * stable cache key for the transformed result.
 */
package com.renrefen.agronomy.util.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Scales the image to fill the width and keeps its top part, cut to the view's height.
 */
public class TopAnchorFillWidthTransformation extends BitmapTransformation {

    public TopAnchorFillWidthTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float scale = (float) outWidth / toTransform.getWidth();
        // Example: a 400x600 source drawn into 800x500 gives scale 2.0 and a scaled height of
        // 1200, which is cut to 500; a 400x100 source scales to a height of 200, so the result is
        // shorter than requested.
        int height = Math.min(outHeight, Math.round(toTransform.getHeight() * scale));
        // Some bitmaps report a null config, and ARGB_8888 is used for those.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        // Reuses a pooled bitmap of the needed size when the pool has one, and allocates a new
        // bitmap only otherwise.
        Bitmap result = pool.get(outWidth, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, height, config);
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The matrix scales from the origin with no translation, so the top edge stays aligned and
        // the target bitmap clips the rest; the filter flag smooths the scaling.
        new Canvas(result).drawBitmap(toTransform, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        // Using the class name means every instance gives the same cache key, which fits because
        // the transformation takes no settings.
        return getClass().getName();
    }
}
