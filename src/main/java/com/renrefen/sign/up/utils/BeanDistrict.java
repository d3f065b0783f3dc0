/*
 * Gson model for the district response: the JSON "districts" array fills the list, read through
 * getCountry.
 */
package com.renrefen.sign.up.utils;

import com.renrefen.local_server.api.model.District;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeanDistrict {

    @SerializedName("districts")
    List<District> districts;

    public List<District> getCountry() {
        return districts;
    }

    public void setCountry(List<District> districts) {
        this.districts = districts;
    }

}
