/*
 * Plain holder for one gallery row: the id, name and raw image bytes, set and read through getters
 * and setters with no checks.
 */
package com.renrefen.image_slide_show.bean;

/**
 * One row of the image gallery table in DataBaseHandler: its url id, name and image bytes.
 */
public class Image {
    private int image_id;
    private String image_name;
    /**
     * The array is stored and returned as given, so callers share it.
     */
    private byte[] image;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getImage_name() {
        return image_name;
    }

    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
