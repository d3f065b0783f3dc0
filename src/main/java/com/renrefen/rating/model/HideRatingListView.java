/*
 * Carries an int rating number, widened to float when stored.
 */
package com.renrefen.rating.model;

public class HideRatingListView {

    public final float ratng_number;


    public HideRatingListView(int ratngNumber) {
        this.ratng_number = ratngNumber;

    }
}
