/*
 * Holds one buyer's offer for a commodity as plain String properties, with a getter and setter per
 * field and no validation or other logic. BuyersInOtherCountries creates one instance per element
 * of the server's buyers array with the no-argument constructor and setters. When a row is tapped,
 * it reads the same getters back to pass the values on to BuyerDetails. Nothing is checked or
 * defaulted, so any field the caller never sets stays null and is handed on as null.
 */
package com.renrefen.auto_matched_buyers.model;

public class BuyerBean {

    /**
     * Set from the comodity_id key of a buyer entry and later passed to the detail screen together
     * with buyers_id.
     */
    private String comodity_id;
    /**
     * Every value is kept as text exactly as read with JSONObject.getString, including price,
     * rating and the supply amounts, so any caller that needs a number has to parse it itself and
     * handle a null or malformed value.
     */
    private String buyers_id, price, currency, unit, name, district_no, profile_image, verification_status,
            firebase_token, supply_ability_minimum, supply_ability_unit, one_time, weekly, monthly, yearly, terms_and_conditions_title, terms_and_conditions_description,
            rating, number_of_reviews, location, comodity_name;

    public String getComodity_id() {
        return comodity_id;
    }

    public void setComodity_id(String comodity_id) {
        this.comodity_id = comodity_id;
    }

    /**
     * Used by the list screen, which fills the instance field by field through the setters, so the
     * object is incomplete until all setters have run.
     */
    public BuyerBean() {
    }

    /**
     * Sets only the eight core listing fields; comodity_id, comodity_name, firebase_token, the
     * supply and frequency fields, terms, rating, number_of_reviews and location stay null until
     * their setters are called.
     */
    public BuyerBean(String buyers_id, String price, String currency, String unit, String name, String district_no, String profile_image, String verification_status) {
        this.buyers_id = buyers_id;
        this.price = price;
        this.currency = currency;
        this.unit = unit;
        this.name = name;
        this.district_no = district_no;
        this.profile_image = profile_image;
        this.verification_status = verification_status;
    }

    public String getBuyers_id() {
        return buyers_id;
    }

    public void setBuyers_id(String buyers_id) {
        this.buyers_id = buyers_id;
    }

    public String getComodity_name() {
        return comodity_name;
    }

    public void setComodity_name(String comodity_name) {
        this.comodity_name = comodity_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrict_no() {
        return district_no;
    }

    public void setDistrict_no(String district_no) {
        this.district_no = district_no;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getVerification_status() {
        return verification_status;
    }

    public void setVerification_status(String verification_status) {
        this.verification_status = verification_status;
    }

    public String getFirebase_token() {
        return firebase_token;
    }

    public void setFirebase_token(String firebase_token) {
        this.firebase_token = firebase_token;
    }

    public String getSupply_ability_minimum() {
        return supply_ability_minimum;
    }

    public void setSupply_ability_minimum(String supply_ability_minimum) {
        this.supply_ability_minimum = supply_ability_minimum;
    }

    public String getSupply_ability_unit() {
        return supply_ability_unit;
    }

    public void setSupply_ability_unit(String supply_ability_unit) {
        this.supply_ability_unit = supply_ability_unit;
    }

    public String getOne_time() {
        return one_time;
    }

    public void setOne_time(String one_time) {
        this.one_time = one_time;
    }

    public String getWeekly() {
        return weekly;
    }

    public void setWeekly(String weekly) {
        this.weekly = weekly;
    }

    public String getMonthly() {
        return monthly;
    }

    public void setMonthly(String monthly) {
        this.monthly = monthly;
    }

    public String getYearly() {
        return yearly;
    }

    public void setYearly(String yearly) {
        this.yearly = yearly;
    }

    public String getTerms_and_conditions_title() {
        return terms_and_conditions_title;
    }

    public void setTerms_and_conditions_title(String terms_and_conditions_title) {
        this.terms_and_conditions_title = terms_and_conditions_title;
    }

    public String getTerms_and_conditions_description() {
        return terms_and_conditions_description;
    }

    public void setTerms_and_conditions_description(String terms_and_conditions_description) {
        this.terms_and_conditions_description = terms_and_conditions_description;
    }

    /**
     * rating, number_of_reviews and location are optional in the server response, so these getters
     * can return null even for a fully parsed buyer.
     */
    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getNumber_of_reviews() {
        return number_of_reviews;
    }

    public void setNumber_of_reviews(String number_of_reviews) {
        this.number_of_reviews = number_of_reviews;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
