/*
 * Plain holder for one seller's sign-up data: nine String fields, each with a getter that returns
 * it as stored and a setter that replaces it. Nothing is checked or converted, so any field may be
 * null, empty or in any format.
 */
package com.renrefen.sign.up;

/**
 * Fields are package-private, so classes in this package can read and write them directly without
 * the accessors.
 */
public class SellerDetails {

    /**
     * Every field starts null and stays null until its setter is called, so readers must handle
     * null for any field not yet filled.
     */
    String phoneNumber = null;

    String firstName = null;

    String lastName = null;

    String sellerType = null;

    String district = null;

    String localMarket = null;

    /**
     * Kept exactly as given, with no length or content rule applied here.
     */
    String password = null;

    /**
     * Held as free text; no date parsing happens in this class.
     */
    String selectBirthday = null;

    /**
     * Any string is accepted; nothing limits it to the "Male" or "Female" values that the gender
     * screen stores.
     */
    String gender = null;

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @param phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @return the firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return the lastName
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return the sellerType
     */
    public String getSellerType() {
        return sellerType;
    }

    /**
     * @param sellerType
     */
    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    /**
     * @return the district
     */
    public String getDistrict() {
        return district;
    }

    /**
     * @param district
     */
    public void setDistrict(String district) {
        this.district = district;
    }

    /**
     * @return the localMarket
     */
    public String getLocalMarket() {
        return localMarket;
    }

    /**
     * @param localMarket
     */
    public void setLocalMarket(String localMarket) {
        this.localMarket = localMarket;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password 
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the selectBirthday
     */
    public String getSelectBirthday() {
        return selectBirthday;
    }

    /**
     * @param selectBirthday
     */
    public void setSelectBirthday(String selectBirthday) {
        this.selectBirthday = selectBirthday;
    }

    /**
     * @return the gender
     */
    public String getGender() {
        return gender;
    }

    /**
     * @param gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }
     
}
