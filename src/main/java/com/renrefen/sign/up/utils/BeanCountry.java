/*
 * Holds the parsed "countries" array as Country objects; getCountry returns the field itself,
 * which Gson leaves null when the key is missing.
 */
package com.renrefen.sign.up.utils;

import com.renrefen.local_server.api.model.Country;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target for the country response: the JSON array "countries".
 */
public class BeanCountry {

    @SerializedName("countries")
    List<Country> countries;

    public List<Country> getCountry() {
        return countries;
    }

}
