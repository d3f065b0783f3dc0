/*
 * Declares the Retrofit GET endpoints for three parallel listing groups (inputs, produce and vap).
 * Each group offers a full list, a list filtered by category, its category list and single-item
 * details. Every method returns an unexecuted Call that the caller must enqueue or execute. The
 * full and filtered lists share one response type, so the same parsing serves both in all three
 * groups.
 */
package com.renrefen.inputs.rest;

import com.renrefen.inputs.model.CategoryForInputButtonsResponse;
import com.renrefen.inputs.model.InputMainResponse;
import com.renrefen.inputs.model.InputResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("inputs/")
    Call<InputMainResponse> getInputResults();


    @GET("produce/")
    Call<InputMainResponse> getProduceResults();

    @GET("vap/")
    Call<InputMainResponse> getVapResults();

    /**
     * Despite its name, the parameter is sent as the cat_id query value, e.g. passing "5" requests
     * inputs/category/selected_category?cat_id=5.
     */
    @GET("inputs/category/selected_category")
    Call<InputMainResponse> getInputResultsForSelectedCategory(@Query("cat_id") String location);

    @GET("produce/category/selected_category")
    Call<InputMainResponse> getProduceResultsForSelectedCategory(@Query("cat_id") String location);

    @GET("vap/category/selected_category")
    Call<InputMainResponse> getVapResultsForSelectedCategory(@Query("cat_id") String location);

    @GET("inputs/category")
    Call<CategoryForInputButtonsResponse> getCategoryForInputs();

    @GET("produce/category")
    Call<CategoryForInputButtonsResponse> getCategoryForProduce();

    @GET("vap/category")
    Call<CategoryForInputButtonsResponse> getCategoryForVap();

    /**
     * The three details endpoints take the item id as the item_id query value and return a
     * single-item response rather than a list.
     */
    @GET("inputs/details/")
    Call<InputResponse> getItemDetails(@Query("item_id") String item_id);

    @GET("produce/details/")
    Call<InputResponse> getProduceDetails(@Query("item_id") String item_id);

    @GET("vap/details/")
    Call<InputResponse> getVapDetails(@Query("item_id") String item_id);

}
