/*
 * Same as the local_server ApiClient: it only returns the inputs package's ApiClient instance.
 */
package com.renrefen.local_server.api.rest;

import retrofit2.Retrofit;

/**
 * Retrofit client for ApiInterfaceTesting, on the server's /api/.
 */
public class ApiClientTesting {

    public static Retrofit getClient() {
        return com.renrefen.inputs.rest.ApiClient.getClient();
    }
}
