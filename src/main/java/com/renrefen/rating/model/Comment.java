/*
 * Wraps one comment string in a final public field.
 */
package com.renrefen.rating.model;

public class Comment {

    public final String comment;


    public Comment(String cemment) {
        this.comment = cemment;
    }
}
