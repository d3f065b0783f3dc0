package com.renrefen.image_slide_show.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class SqliteImageDownloader extends BaseImageDownloader {
    DataBaseHandler db;
    private static final String SCHEME_DB = "db";
    private static final String DB_URI_PREFIX = SCHEME_DB + "://";

    /**
     * @param context Application context
     */
    public SqliteImageDownloader(Context context) {
        super(context);
        if (db == null) {
            db = new DataBaseHandler(context);
        }
    }


    @Override
    protected InputStream getStreamFromOtherSource(String imageUri, Object extra)
            throws IOException {
        InputStream stream;
        if (imageUri.startsWith(DB_URI_PREFIX)) {
            String path = imageUri.substring(DB_URI_PREFIX.length());

            // Everything after the prefix must be an integer, or parseInt throws
            // NumberFormatException.
            int id = Integer.parseInt(path);
            byte[] imageData = db.getImage(id);
            stream = new ByteArrayInputStream(imageData);
        } else {
            stream = super.getStreamFromOtherSource(imageUri, extra);
        }
        return stream;
    }
}
