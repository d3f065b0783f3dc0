/*
 * Declares a Retrofit GET on version_code.php, resolved against the client's base URL, that yields
 * a VersionCodeResponse.
 */
package com.renrefen.navigation_drawer.rest_api;

import com.renrefen.navigation_drawer.model.VersionCodeResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ApiInterface {

    @GET("version_code.php")
    Call<VersionCodeResponse> getVersionCodeResponse();


}
