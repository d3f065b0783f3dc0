/*
 * Gson target for one item's full details, reached through InputResponse's results list. Each
 * field is filled from the JSON key in its SerializedName. The class has no setters or
 * constructor, so a key missing from the reply leaves its field null, and the getters return the
 * values exactly as parsed. Prices, quantities and ids arrive as strings and are not converted or
 * checked here.
 */
package com.renrefen.inputs.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The details of one produce, input or vap item.
 */
public class Input {

    /**
     * Image references in server order; null rather than empty when the key is absent.
     */
    @SerializedName("images")
    private List<String> images;

    @SerializedName("payment_methods")
    private List<String> payment_methods;

    @SerializedName("title")
    private String title;

    @SerializedName("currency")
    private String currency;

    /**
     * Kept as text next to currency and unit_trade; combining them for display is up to the
     * caller.
     */
    @SerializedName("unit_price")
    private String unit_price;

    @SerializedName("unit_trade")
    private String unit_trade;

    @SerializedName("quantity")
    private String quantity;

    @SerializedName("supply_ability")
    private String supply_ability;

    @SerializedName("feature_one")
    private String feature_one;

    @SerializedName("feature_two")
    private String feature_two;

    @SerializedName("feature_three")
    private String feature_three;

    @SerializedName("description")
    private String description;

    @SerializedName("location")
    private String location;

    @SerializedName("seller_protection")
    private String seller_protection;

    /**
     * Shares its JSON key with InputMain.item_id, the id the list screens pass on when they open
     * an item's details.
     */
    @SerializedName("item_id")
    private String item_id;

    @SerializedName("transportation")
    private String transportation;

    @SerializedName("packing_details")
    private String packing_details;

    @SerializedName("delivery_time")
    private String delivery_time;

    public List<String> getImages() {
        return images;
    }

    public List<String> getPayment_methods() {
        return payment_methods;
    }

    public String getTitle() {
        return title;
    }

    public String getCurrency() {
        return currency;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public String getUnit_trade() {
        return unit_trade;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSupply_ability() {
        return supply_ability;
    }

    public String getFeature_one() {
        return feature_one;
    }

    public String getFeature_two() {
        return feature_two;
    }

    public String getFeature_three() {
        return feature_three;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getSeller_protection() {
        return seller_protection;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getTransportation() {
        return transportation;
    }

    public String getPacking_details() {
        return packing_details;
    }

    public String getDelivery_time() {
        return delivery_time;
    }
}
