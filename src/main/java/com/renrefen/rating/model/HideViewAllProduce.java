/*
 * Carries one int status id in a final public field.
 */
package com.renrefen.rating.model;

public class HideViewAllProduce {
    public final int statusId;
    public HideViewAllProduce(int statusId){

        this.statusId = statusId;
    }

}
