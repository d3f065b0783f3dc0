/*
 * Holds the results array of a list reply; getResults is null when the key is missing.
 */
package com.renrefen.inputs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the produce, inputs and vap lists: {results:[...]}.
 */
public class InputMainResponse {

    @SerializedName("results")
    private List<InputMain> results;

    public List<InputMain> getResults() {
        return results;
    }
}
