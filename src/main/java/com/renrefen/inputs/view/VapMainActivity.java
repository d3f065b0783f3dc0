/*
 * Reuses InputMainActivity's whole screen and overrides only its three hooks: the title, the
 * details screen with the "vap" category tag, and the vap list calls, filtered by the same static
 * category_id and category_selected.
 */
package com.renrefen.inputs.view;

import com.renrefen.inputs.model.InputMain;
import com.renrefen.inputs.model.InputMainResponse;

import retrofit2.Call;

/**
 * Value-added products in a grid: a tapped item opens VapDetails.
 */
public class VapMainActivity extends InputMainActivity {

    @Override
    protected String title() {
        return "VALUE ADDED PRODUCTS";
    }

    @Override
    protected void openDetails(InputMain item) {
        category("vap");
        VapDetails.startActivity(this, item.getSeller_id(), item.getSeller_name(), item.getItem_id());
    }

    @Override
    protected Call<InputMainResponse> results() {
        return category_selected ? apiService.getVapResultsForSelectedCategory(category_id) : apiService.getVapResults();
    }
}
