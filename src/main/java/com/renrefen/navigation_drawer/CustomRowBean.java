/*
 * Plain holder pairing a drawable resource id with a drawer row title.
 */
package com.renrefen.navigation_drawer;

public class CustomRowBean {
    public int iconId;
    public String title;
}
