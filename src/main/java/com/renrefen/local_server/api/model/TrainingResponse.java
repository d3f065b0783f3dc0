/*
 * Gson fills the list from the reply's trainings array; the getter hands out that same list, or
 * null when the key is absent.
 */
package com.renrefen.local_server.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for the trainings reply: {trainings:[...]}.
 */
public class TrainingResponse {

    @SerializedName("trainings")
    private ArrayList<Training> trainings;

    public ArrayList<Training> getTrainings() {
        return trainings;
    }
}
