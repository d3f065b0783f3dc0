package com.renrefen.inputs.model;

/**
 * Reply type of the category-button calls in ApiInterface; no screen reads it.
 */
public class CategoryForInputButtonsResponse {
}
