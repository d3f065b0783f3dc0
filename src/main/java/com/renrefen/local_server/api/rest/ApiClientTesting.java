package com.renrefen.local_server.api.rest;

import com.renrefen.utils.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for ApiInterfaceTesting, on the server's /api/.
 */
public class ApiClientTesting {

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
