/*
 * Gson sets the private id and name from the reply's keys; there are no setters, and a missing key
 * leaves its field null.
 */
package com.renrefen.local_server.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One district of the "districts" reply.
 */
public class District {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
