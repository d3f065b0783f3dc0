/*
 * Carries one int status id in a final public field.
 */
package com.renrefen.rating.model;

public class WhatToDoAfterDeletingRating {

    public final int statusId;


    public WhatToDoAfterDeletingRating(int status_id) {
        this.statusId = status_id;

    }
}
