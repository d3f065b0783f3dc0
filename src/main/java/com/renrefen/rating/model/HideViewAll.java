/*
 * Carries one int status id in a final public field.
 */
package com.renrefen.rating.model;

public class HideViewAll {
    public final int statusId;
    public HideViewAll(int statusId){

        this.statusId = statusId;
    }

}
