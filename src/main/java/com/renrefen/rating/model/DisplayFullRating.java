/*
 * Carries one int flag value, stored unchanged in a final field.
 */
package com.renrefen.rating.model;

public class DisplayFullRating {

    public final int flag;

    public DisplayFullRating(int toDisplay) {

        this.flag = toDisplay;
    }
}
