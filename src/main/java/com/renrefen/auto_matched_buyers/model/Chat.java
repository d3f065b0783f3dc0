/*
 * Public fields of one chat message; getPhotoUrl returns photoUrl, which is null until set.
 */
package com.renrefen.auto_matched_buyers.model;

/**
 * A chat message; a photo message carries the photo's url.
 */
public class Chat {
    public String senderUid;
    public String sender;
    public String message;
    public String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
