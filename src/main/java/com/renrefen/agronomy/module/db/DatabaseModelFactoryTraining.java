/*
 * Maps one cursor row of item columns into an InputMain and leaves moving the cursor to the
 * caller, so the same call can be repeated inside a moveToNext loop.
 */
package com.renrefen.agronomy.module.db;

import android.database.Cursor;

import com.renrefen.inputs.model.InputMain;

/**
 * Builds models from rows of the local item tables (trading_title, trading_item_id,
 * trading_image_url, trading_price, seller_id, seller_name).
 */
public class DatabaseModelFactoryTraining {

    /**
     * Reads the row at the cursor's current position.
     */
    public static InputMain getModelItem(Cursor cursor) {
        // Arguments go in the order title, item id, image URL, price, seller id, seller name, and
        // every listed column must be in the cursor's projection, because getColumnIndex returns
        // -1 for a missing column.
        return new InputMain(
                cursor.getString(cursor.getColumnIndex("trading_title")),
                cursor.getString(cursor.getColumnIndex("trading_item_id")),
                cursor.getString(cursor.getColumnIndex("trading_image_url")),
                cursor.getString(cursor.getColumnIndex("trading_price")),
                cursor.getString(cursor.getColumnIndex("seller_id")),
                cursor.getString(cursor.getColumnIndex("seller_name")));
    }
}
