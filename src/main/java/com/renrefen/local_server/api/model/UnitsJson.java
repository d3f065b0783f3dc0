/*
 * Gson sets id and title from the reply's keys of those names; a field stays null when its key is
 * missing.
 */
package com.renrefen.local_server.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One unit from the server's units list: {id, title}.
 */
public class UnitsJson {

    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
