/*
 * Keeps a float rating and its nearest whole number, so 3.5 gives rating 4 and 3.4 gives 3; rating
 * stays writable.
 */
package com.renrefen.rating.model;

public class ChosenRatingNumber {

    public int rating;
    public final float ratingNumber;


    public ChosenRatingNumber(float ratingNumber) {

        this.rating = Math.round(ratingNumber);
        this.ratingNumber = ratingNumber;
    }
}
