/*
 * Seeds the second-level sub-category table with ten bean entries, all linked through the foreign
 * key column to the parent value "1". The single static method takes an already open database and
 * runs inside SubCategoryTwo.onCreate, right after that helper creates the table, so every table
 * and column name here comes from its constants. Each value is stored as a string to match the
 * TEXT columns, and the auto-increment id column is left out so SQLite assigns it.
 */
package com.renrefen.context_menu.data.sub_two;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.renrefen.context_menu.database.SubCategoryTwo;

public class Beans {

    /**
     * Every entry uses a fresh ContentValues, three puts and one insert, so keys from one row
     * never carry into the next. Because the id column is omitted, on a freshly created table
     * these rows get ids 1 to 10 in the order written, which is the order getItemCategory returns
     * them in with ORDER BY id.
     */
    public static void beans(SQLiteDatabase db) {

       /*---------------table_sub_category_two---------------*/

              /*---beans---*/
        ContentValues value_kidney_beans = new ContentValues();
        // The sub-category id restarts at "1" within each parent group (Coffee also uses "1" to
        // "3"), so a row is identified only by this value together with the foreign key.
        value_kidney_beans.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "1");
        // Parent link: getItemCategory("1") on SubCategoryTwo selects exactly these ten rows,
        // since Coffee is the only other seeder and it uses "2".
        value_kidney_beans.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_kidney_beans.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Kidney Beans");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_kidney_beans);

        ContentValues value_lentils = new ContentValues();
        value_lentils.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "2");
        value_lentils.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_lentils.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Lentils");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_lentils);

        ContentValues value_chickpeas = new ContentValues();
        value_chickpeas.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "3");
        value_chickpeas.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_chickpeas.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Chickpeas");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_chickpeas);

        ContentValues value_vigna_beans = new ContentValues();
        value_vigna_beans.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "4");
        value_vigna_beans.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_vigna_beans.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Vigna Beans");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_vigna_beans);

        ContentValues value_soybeans = new ContentValues();
        value_soybeans.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "5");
        value_soybeans.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_soybeans.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Soybeans");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_soybeans);

        ContentValues value_peas = new ContentValues();
        value_peas.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "6");
        value_peas.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_peas.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Peas");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_peas);

        ContentValues value_organic_beans = new ContentValues();
        value_organic_beans.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "7");
        value_organic_beans.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_organic_beans.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Organic Beans");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_organic_beans);

        ContentValues value_broad_beans = new ContentValues();
        value_broad_beans.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "8");
        value_broad_beans.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_broad_beans.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Broad Beans");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_broad_beans);

        ContentValues value_lima_beans = new ContentValues();
        value_lima_beans.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "9");
        value_lima_beans.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_lima_beans.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Lima Beans");
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_lima_beans);

        ContentValues value_butter_beans = new ContentValues();
        value_butter_beans.put(SubCategoryTwo.KEY_SUB_CATEGORY_TWO_ID, "10");
        value_butter_beans.put(SubCategoryTwo.KEY_FOREIGN_KEY, "1");
        value_butter_beans.put(SubCategoryTwo.KEY_CATEGORY_NAME, "Butter Beans");
        // Last bean row; a new entry inserted after it would get the next auto-increment id and
        // appear after Butter Beans in query results.
        db.insert(SubCategoryTwo.TABLE_SUB_CATEGORIES_TWO, null, value_butter_beans);

    }
}
