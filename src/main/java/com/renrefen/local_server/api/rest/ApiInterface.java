/*
 * Declares Retrofit endpoints. Each method returns an unexecuted Call that the caller must enqueue
 * or execute, and Retrofit converts the response body into the named type. Query values are added
 * to the request URL, even on the POST endpoints.
 */
package com.renrefen.local_server.api.rest;

import com.renrefen.agronomy.model.api.EnrolledCoursesResponse;
import com.renrefen.local_server.api.model.CategoryResponse;
import com.renrefen.sign.up.utils.BeanCountry;
import com.renrefen.sign.up.utils.BeanDistrict;
import com.renrefen.sign.up.utils.UnitsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @POST("base_categories")
    Call<CategoryResponse> getBaseCategories();

    @POST("base_subcategories")
    Call<CategoryResponse> getBaseSubCategories(@Query("id") String category_id);

    @POST("base_subcategories2")
    Call<CategoryResponse> getBaseSubCategoriesTwo(@Query("id") String category_id, @Query("parent_id") String cat_parent_id);

    @GET("units")
    Call<UnitsResponse> getUnits();

    @GET("countries")
    Call<BeanCountry> getCountries();

    @GET("districts")
    Call<BeanDistrict> getDistricts(@Query("country_id") String country_id);

    /**
     * The leading slash makes this path resolve from the host root rather than under the base
     * URL's path.
     */
    @GET("/api/mobile/v0.5/users/{username}/course_enrollments")
    Call<List<EnrolledCoursesResponse>> getEnrolledCourses(@Path("username") String name,
                                                           @Query("org") String org);

}
