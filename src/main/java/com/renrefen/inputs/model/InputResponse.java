/*
 * Holds the results array of a details reply; reading the first item needs a list that is non-null
 * and non-empty.
 */
package com.renrefen.inputs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the details of one item: {results:[...]}, the item being the first result.
 */
public class InputResponse {

    @SerializedName("results")
    private List<Input> results;

    public List<Input> getResults() {
        return results;
    }
}
