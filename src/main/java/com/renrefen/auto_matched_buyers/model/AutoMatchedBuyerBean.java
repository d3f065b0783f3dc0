/*
 * Plain data holder for one listing: text fields for id, title, image reference, quantity, unit
 * price, district, message and date, plus an int buyer count. Fields are private, so every read
 * and write goes through the getters and setters. BuyerMainLocationAdapter reads title, message
 * and buyers_number from it for each row.
 */
package com.renrefen.auto_matched_buyers.model;

/**
 * One of the seller's produce listings with the number of buyers matched to it.
 */
public class AutoMatchedBuyerBean {
    /**
     * Quantity and unit price are strings, so any arithmetic on them needs parsing first.
     */
    private String id, title, item_image, quantity, unit_price, district, message, date;
    /**
     * A primitive int, so an unset count reads as 0 rather than null.
     */
    private int buyers_number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItem_image() {
        return item_image;
    }

    public void setItem_image(String item_image) {
        this.item_image = item_image;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getBuyers_number() {
        return buyers_number;
    }

    public void setBuyers_number(int buyers_number) {
        this.buyers_number = buyers_number;
    }
}
