/*
 * Holds shared string constants: one server base address that can be changed at run time, and a
 * set of fixed key names that callers use in place of typing the literals.
 */
package com.renrefen.utils;

/**
 * Define constants value for application
 */
public class Constants {

    /**
     * The server's address: the system property "renrefen.server" where a run sets one.
     */
    public static final String SERVER = System.getProperty("renrefen.server", "http://203.0.113.10");

    /**
     * The location keys are not named uniformly: the country key's text is country_code, while the
     * region and district keys end in _id.
     */
    public static final String ARG_CATEGORY = "category";
    public static final String ARG_COUNTRY_ID = "country_code";
    public static final String ARG_REGION_ID = "region_id";
    public static final String ARG_DISTRICT_ID = "district_id";

    public static final String ARG_BUYER_ID="buyer_id";
    public static final String ARG_SELLER_ID="seller_id";


    /**
     * The value AutoMatchBuyer does not follow from the constant's name, so anything matching raw
     * strings must use this value.
     */
    public static final String ARG_CHAT_ROOMS="AutoMatchBuyer";
    public static final String ARG_FRIENDS="friends";

    public static final String ARG_UID="uid";
    public static final String ARG_PRODUCE_NAME="produce_name";
    public static final String ARG_TRADER_TYPE="trader_type";
    public static final String ARG_FLAG="flag";
    public static final String ARG_PRODUCE_ID="produce_id";
    public static final String ARG_RECEIVER_UID="receiver_uid";
    public static final String ARG_NAME="name";
    public static final String ARG_MOBILE_NUMBER="mobileNumber";
    public static final String ARG_AUTO_MATCH_USERS="Auto_Match_User";

    /**
     * Java treats final static exactly like static final, so this is a compile-time constant like
     * the others.
     */
    public final static String ARG_FIREBASE_TOKEN="firebase_token";

}
