package com.renrefen.retrofit.model;

/**
 * Reply type of retrofit.rest.ApiInterface (nothing calls it).
 */
public class MoviesResponse {
}
