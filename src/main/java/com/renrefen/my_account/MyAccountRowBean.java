/*
 * One account menu row, holding a title and an icon id, filled by getData.
 */
package com.renrefen.my_account;

public class MyAccountRowBean {
    String  title;
    int iconId;

}
