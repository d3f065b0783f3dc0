/*
 * Gson maps the reply's category array to this list; when the reply has no such key, the getter
 * returns null.
 */
package com.renrefen.local_server.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the category responses: {category:[...]}.
 */
public class CategoryResponse {

    @SerializedName("category")
    List<Category> category;

    public List<Category> getCategory() {
        return category;
    }
}
