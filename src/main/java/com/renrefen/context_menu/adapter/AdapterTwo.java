package com.renrefen.context_menu.adapter;

/**
 * Only named as the type of an unused field in the category and sign-up dialogs.
 */
public class AdapterTwo {
}
