/*
 * Carries an int rating number, widened to float when stored.
 */
package com.renrefen.rating.model;

public class DeleteRating {

    public final float ratng_number;


    public DeleteRating(int ratngNumber) {
        this.ratng_number = ratngNumber;

    }
}
