/*
 * Pairs a buyer name with an image URL string, both final and set by the constructor.
 */
package com.renrefen.rating.model;

public class NameForBuyer {

    public final String name;
    public final String imageUrl;


    public NameForBuyer(String buyerName, String url) {
        this.name = buyerName;
        this.imageUrl = url;
    }
}
