/*
 * Plain mutable holder for one RSS entry's title, description, date and link.
 */
package com.renrefen.news;

public class RSSItem {
    public String title;
    public String description;
    public String date;
    public String link;

}
