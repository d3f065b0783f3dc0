/*
 * Relative endpoint paths resolve under Constants.SERVER plus "/api/", and Retrofit only accepts
 * that base URL because it ends in a slash; Gson turns the replies into model objects.
 */
package com.renrefen.navigation_drawer.rest_api;

import com.renrefen.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the version check of ApiInterface, on the server's "/api/" path. Each call
 * builds a new client.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(Constants.SERVER + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
