/*
 * Seeds the same second-level table with three coffee entries whose foreign key is "2", using the
 * table and column constants from SubCategoryTwo. It runs after Beans in onCreate, so on a fresh
 * table its rows take auto-increment ids 11 to 13.
 */
package com.renrefen.context_menu.data.sub_two;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.renrefen.context_menu.database.SubCategoryTwo;

public class Coffee {

    public static void coffee(SQLiteDatabase db) {
       /*---------------table_sub_category_two---------------*/

              /*---COFFEE---*/
        ContentValues value_arabica_coffee = new ContentValues();
        // Sub-category ids start again at "1" here and overlap with the bean rows; only the
        // foreign key "2" tells the two groups apart.
        value_arabica_coffee.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "1");
        value_arabica_coffee.put(SubCategoryTwo.KEY_FOREIGN_KEY, "2");
        value_arabica_coffee.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Arabica Coffee");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_arabica_coffee);

        ContentValues value_robusta_coffee = new ContentValues();
        value_robusta_coffee.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "2");
        value_robusta_coffee.put(SubCategoryTwo.KEY_FOREIGN_KEY, "2");
        value_robusta_coffee.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Robusta Coffee");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_robusta_coffee);

        ContentValues value_liberica_coffee = new ContentValues();
        value_liberica_coffee.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "3");
        value_liberica_coffee.put(SubCategoryTwo.KEY_FOREIGN_KEY, "2");
        value_liberica_coffee.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Liberica Coffee");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_liberica_coffee);

    }
}
