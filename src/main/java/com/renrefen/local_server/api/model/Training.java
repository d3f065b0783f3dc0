/*
 * Carries one training between Gson and the screens: Gson fills the six string fields from the
 * reply's keys, and because the class is Serializable a whole Training can travel in an Intent
 * extra. The setters let a screen build or change one by hand.
 */
package com.renrefen.local_server.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One training of the "trainings" reply; also what the screens pass to each other under "course_data".
 * Url is the image's address and Path the training's page.
 */
public class Training implements Serializable {

    /**
     * The capitalised field names never reach JSON; Gson reads and writes each field under the key
     * in its SerializedName, here training_id.
     */
    @SerializedName("training_id")
    private String Id;

    @SerializedName("title")
    private String Title;

    @SerializedName("image_url")
    private String Url;

    @SerializedName("training_url")
    private String Path;

    @SerializedName("category")
    private String Category;

    @SerializedName("institute")
    private String Institute;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getInstitute() {
        return Institute;
    }

    public void setInstitute(String institute) {
        Institute = institute;
    }
}
