/*
 * Shows first-level sub categories with AdapterMainCategories' layout, binding and tap handling,
 * all unchanged.
 */
package com.renrefen.context_menu.adapter;

import com.renrefen.local_server.api.model.Category;

import java.util.List;

/**
 * The first level of sub categories, shown like the main categories.
 */
public class AdapterSubCategoryOne extends AdapterMainCategories {

    public AdapterSubCategoryOne(List<Category> categories) {
        super(categories);
    }
}
