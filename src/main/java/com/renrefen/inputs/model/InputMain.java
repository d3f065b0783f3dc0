/*
 * Summary of one listed item: AlbumsAdapter shows its title, price and image, and a tap passes
 * item_id, seller_id and seller_name on. With no setters, nothing changes after construction.
 */
package com.renrefen.inputs.model;

import com.google.gson.annotations.SerializedName;

/**
 * One item of a produce, inputs or vap list, as the server sends it and as the local db keeps it.
 */
public class InputMain {

    @SerializedName("title")
    private String title;

    @SerializedName("item_id")
    private String item_id;

    @SerializedName("image")
    private String image;

    @SerializedName("price")
    private String price;

    @SerializedName("seller_id")
    private String seller_id;

    @SerializedName("seller_name")
    private String seller_name;

    /**
     * Gson builds instances without a no-arg constructor by bypassing constructors and setting
     * fields by key, so this runs only when code builds an item itself.
     */
    public InputMain(String title, String item_id, String image, String price, String seller_id, String seller_name) {
        this.title = title;
        this.item_id = item_id;
        this.image = image;
        this.price = price;
        this.seller_id = seller_id;
        this.seller_name = seller_name;
    }

    public String getTitle() {
        return title;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getSeller_name() {
        return seller_name;
    }
}
