/*
 * Holds a rating value and its date text in final public fields, set once by the constructor.
 */
package com.renrefen.rating.model;

public class CheckIfBuyerIsRated {

    public final float ratng_number;
    public final String date_of_rating;


    public CheckIfBuyerIsRated(float ratingNumber, String dateOfRating) {
        this.ratng_number = ratingNumber;
        this.date_of_rating = dateOfRating;
    }

}
