/*
 * Gson fills these three string fields by reflection from the keys named in the SerializedName
 * annotations; a key missing from the reply leaves its field null, and nothing sets them
 * afterwards.
 */
package com.renrefen.local_server.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a category list from the server: {id, title, parent_id}.
 */
public class Category {

    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;

    @SerializedName("parent_id")
    String parent_id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getParent_id() {
        return parent_id;
    }
}
