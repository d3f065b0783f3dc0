/*
 * Returns whatever Retrofit instance the inputs package's ApiClient builds; this class adds no
 * settings of its own.
 */
package com.renrefen.local_server.api.rest;

import retrofit2.Retrofit;

/**
 * Retrofit client for the categories, units, countries and districts of ApiInterface.
 */
public class ApiClient {

    public static Retrofit getClient() {
        return com.renrefen.inputs.rest.ApiClient.getClient();
    }
}
