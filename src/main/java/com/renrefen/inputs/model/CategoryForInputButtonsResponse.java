package com.renrefen.inputs.model;

/**
 * Reply type of the category-button calls in ApiInterface.
 */
public class CategoryForInputButtonsResponse {
}
