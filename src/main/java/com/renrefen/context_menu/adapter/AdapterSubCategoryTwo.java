/*
 * Shows second-level sub categories exactly as AdapterMainCategories does, under a type of its
 * own.
 */
package com.renrefen.context_menu.adapter;

import com.renrefen.local_server.api.model.Category;

import java.util.List;

/**
 * The second level of sub categories, shown like the main categories.
 */
public class AdapterSubCategoryTwo extends AdapterMainCategories {

    public AdapterSubCategoryTwo(List<Category> categories) {
        super(categories);
    }
}
