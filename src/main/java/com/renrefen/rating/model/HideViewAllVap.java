/*
 * Carries one int status id in a final public field.
 */
package com.renrefen.rating.model;

public class HideViewAllVap {
    public final int statusId;
    public HideViewAllVap(int statusId){

        this.statusId = statusId;
    }

}
