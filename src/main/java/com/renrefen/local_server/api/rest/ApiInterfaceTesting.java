/*
 * Two Retrofit POST endpoints returning TrainingResponse, each sending its single id as a URL
 * query parameter.
 */
package com.renrefen.local_server.api.rest;

import com.renrefen.local_server.api.model.TrainingResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterfaceTesting {

    @POST("trainings")
    Call<TrainingResponse> getEnrolledCourses(@Query("uid") String name);

    @POST("training_details")
    Call<TrainingResponse> getTrainingDetails(@Query("training_id") String name);

}
