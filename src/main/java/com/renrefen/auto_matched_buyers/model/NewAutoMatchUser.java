/*
 * Holds one auto-match user record as public String fields with matching accessors.
 * GetUsersInteractor creates instances through Firebase's DataSnapshot.getValue, which relies on
 * the implicit no-argument constructor and maps child keys onto the same-named fields.
 */
package com.renrefen.auto_matched_buyers.model;

public class NewAutoMatchUser {
    public String id, firebase_token, name, trader_type, comodity;

    public void setId(String id) {
        this.id = id;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrader_type(String trader_type) {
        this.trader_type = trader_type;
    }

    public void setComodity(String comodity) {
        this.comodity = comodity;
    }

    public String getId() {
        return id;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public String getName() {
        return name;
    }

    public String getTrader_type() {
        return trader_type;
    }

    public String getComodity() {
        return comodity;
    }
}
