/*
 * Data holder that GeneralAdapter reads for each region row: title, message and an int buyer
 * count. region_id is carried alongside for whoever builds the list.
 */
package com.renrefen.auto_matched_buyers.model;

/**
 * A region of the seller's country with the number of buyers matched in it.
 */
public class LocationBean {
    private String title, region_id, message;
    /**
     * Primitive, so a region whose count was never set shows 0.
     */
    private int buyers_number;

    public void setId(String id) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getBuyers_number() {
        return buyers_number;
    }

    public void setBuyers_number(int buyers_number) {
        this.buyers_number = buyers_number;
    }
}
