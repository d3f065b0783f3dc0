/*
 * Data holder that DistrictAdapter reads for each row: the title and the int buyer count, shown as
 * text, while id is kept but not displayed.
 */
package com.renrefen.auto_matched_buyers.model;

/**
 * A district (or, on the country list, a country) with the number of buyers matched in it.
 */
public class DistrictBean {
    private String id, title;
    /**
     * An unset count reads as 0.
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

    public int getBuyers_number() {
        return buyers_number;
    }

    public void setBuyers_number(int buyers_number) {
        this.buyers_number = buyers_number;
    }
}
