/*
 * Holds the parsed "units" array as UnitsJson objects; getUnits returns the field itself, which
 * Gson leaves null when the key is missing.
 */
package com.renrefen.sign.up.utils;

import com.renrefen.local_server.api.model.UnitsJson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the units response: the JSON array "units".
 */
public class UnitsResponse {

    @SerializedName("units")
    List<UnitsJson> units;

    public List<UnitsJson> getUnits() {
        return units;
    }

}
