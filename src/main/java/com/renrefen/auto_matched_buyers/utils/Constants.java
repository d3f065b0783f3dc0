/*
 * Collects string keys as public static final literals, so code that writes data and code that
 * reads it both use one spelling for each key. Java inlines such constants into the classes that
 * use them, so a changed value takes effect only in classes that are recompiled. Several constants
 * share a value, which makes them interchangeable as keys.
 */
package com.renrefen.auto_matched_buyers.utils;

public class Constants {
    public static final String ARG_AUTO_MATCH_USERS = "Auto_Match_User" ;
    public static final String ARG_CHAT_ROOMS = "AutoMatchBuyer";
    public static final String ARG_SENDER = "sender" ;
    public static final String ARG_RECEIVER = "receiver" ;
    public static final String ARG_UID = "uid" ;

    /**
     * Holds the same literal as ARG_AUTO_MATCH_USERS, so both constants address one key; editing
     * only one of them would make their users disagree.
     */
    public static final String ARG_ALL_AUTO_MATCH_USERS = "Auto_Match_User" ;


    /**
     * These two keys differ from ARG_UID, ARG_SENDER and ARG_RECEIVER; for example, sender_uid and
     * sender are separate entries in any map that uses them.
     */
    public static final String ARG_RECEIVER_UID = "receiver_uid" ;
    public static final String ARG_SENDER_UID= "sender_uid" ;




    public static final String ARG_RECEIVR_ID = "receiver_id" ;
    public static final String ARG_BUYER_ID = "buyer_id";
    public static final String ARG_TRADER_TYPE = "trader_type";
    public static final String ARG_VERIFICATION_STATUS = "verification_status";
    public static final String ARG_NAME = "name";
    public static final String ARG_IMAGE_URL = "image_url";
    public static final String ARG_FIREBASE_TOKEN = "firebase_token";
    public static final String ARG_DISTRICT_ID = "district_no";
    public static final String ARG_ITEM_ID = "item_id";
    public static final String ARG_ITEM_NAME = "item_name";
    public static final String ARG_PRODUCE_ID= "produce_id";
    public static final String ARG_PRODUCE_IMAGE = "produce_image";
    public static final String ARG_SELLER_ID = "seller_id";
    /**
     * The value is produce_name, so data written with this constant is found under produce_name
     * and not under a seller-named key.
     */
    public static final String ARG_SELLER_NAME = "produce_name";
    public static final String ARG_CATEGORY = "category";
    public static final String ARG_COMODITY_ID = "comodity_id";
    public static final String ARG_COMODITY_NAME = "comodity_name";
    public static final String ARG_RECEIVR_NAME = "receiver_name";
    public static final String ARG_BUYER_NAME = "buyer_name";
    public static final String ARG_INQUIRY_ID = "inquiry_id";
    public static final String ARG_USERS = "users";
    public static final String ARG_FRIENDS = "friends";
    public static final String ARG_ITEM_IMAGE = "item_image";
    public static final String ARG_PRICE = "price";
    public static final String ARG_QUANTITY_OF_ITEM = "quantity";
    public static final String ARG_LOCATION_OF_SENDER = "location";
    public static final String ARG_UNIT = "unit";
    /**
     * Equal to ARG_QUANTITY_OF_ITEM, and ARG_LOCATION below equals ARG_LOCATION_OF_SENDER, so
     * either constant of each pair reads the same entry.
     */
    public static final String ARG_QUANTITY = "quantity";
    public static final String ARG_LOCATION = "location";
    public static final String ARG_CURRENCY= "currency";
    public static final String ARG_ONE_TIME= "one_time";
    public static final String ARG_WEEKLY= "weekly";
    public static final String ARG_MONTHLY= "monthly";
    public static final String ARG_YEARLY= "yearly";
    public static final String ARG_UNIT_PRICE = "unit_price";
    public static final String ARG_TERMS_AND_CONDITION_TITLE = "terms_and_conditions_title";
    public static final String ARG_TERMS_AND_CONDITION_DESCRIPTION = "terms_and_conditions_description";
    public static final String ARG_FLAG = "flag";

    public static final String ARG_SUPPLY_ABILITY_MINIMUM = "supply_ability_minimum";
    public static final String ARG_SUPPLY_ABILITY_UNIT = "supply_ability_unit";
    public static final String ARG_SELLER_MOBILE_NUMBER = "seller_mobile_number";

}
