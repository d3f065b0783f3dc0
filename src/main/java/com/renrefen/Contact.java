/*
 * Keeps one mutable date for a form and turns it into the year-month-day text sent to the server.
 */
package com.renrefen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the date picked in DateDialogFragment (a birthday or a listing's expiry date); today until
 * one is picked.
 */
public class Contact {

    private Date dateOfBirth = new Date();

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    // The date as the server takes it, e.g. "1990-05-21".
    public String getDateString() {
        // Locale.US keeps the digits ASCII whatever the device language, and hours and minutes are
        // dropped.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dateOfBirth);
    }
}
