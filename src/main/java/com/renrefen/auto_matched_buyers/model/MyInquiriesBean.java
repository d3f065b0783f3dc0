/*
 * Data holder for one inquiry, with the sender's name, the produce, the date and the profile image
 * as strings, plus a flag for whether it has been opened.
 */
package com.renrefen.auto_matched_buyers.model;

/**
 * An inquiry another user sent to this one about a produce.
 */
public class MyInquiriesBean {
    private String name, produce, date, profile_image;
    /**
     * A primitive boolean, so a new bean starts as not opened (false) until setOpened_flag(true)
     * is called. Its getter is named getOpened_flag, not isOpened_flag.
     */
    private boolean opened_flag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProduce() {
        return produce;
    }

    public void setProduce(String produce) {
        this.produce = produce;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public boolean getOpened_flag() {
        return opened_flag;
    }

    public void setOpened_flag(boolean opened_flag) {
        this.opened_flag = opened_flag;
    }
}
