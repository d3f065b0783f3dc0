/*
 * Builds the Retrofit instance with the Gson converter on the first call and returns that same
 * instance on every later call, so every service created from it shares the base URL.
 */
package com.renrefen.inputs.rest;

import com.renrefen.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit instance for the marketplace and sign-up calls, on the server's "/api/" path.
 */
public class ApiClient {

    /**
     * Ends with a slash, which Retrofit requires of a base URL that has a path.
     */
    public static final String BASE_URL = Constants.SERVER + "/api/";
    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
