package com.renrefen.context_menu.adapter;

/**
 * Adapter type of the category and sign-up dialogs.
 */
public class AdapterTwo {
}
