/*
 * Declares two Retrofit GET endpoints, each sending the API key as the api_key query parameter.
 * Retrofit builds the implementation, and each returned Call runs one request.
 */
package com.renrefen.retrofit.rest;

import com.renrefen.retrofit.model.MoviesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("movie/top_rated")
    Call<MoviesResponse> getTopRatedMovies(@Query("api_key") String apiKey);

    /**
     * The id argument fills the {id} path segment, so id 550 requests movie/550.
     */
    @GET("movie/{id}")
    Call<MoviesResponse> getMovieDetails(@Path("id") int id, @Query("api_key") String apiKey);
}
