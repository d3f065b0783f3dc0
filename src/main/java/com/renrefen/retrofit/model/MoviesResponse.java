package com.renrefen.retrofit.model;

/**
 * Reply type of retrofit.rest.ApiInterface.
 */
public class MoviesResponse {
}
