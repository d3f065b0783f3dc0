package com.renrefen;

/**
 * Declared as a field type by the post and update splash screens, which keep no values in it.
 */
public class JavaBeansPostListing {
}
