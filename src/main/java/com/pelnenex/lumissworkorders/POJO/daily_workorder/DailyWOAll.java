package com.pelnenex.lumissworkorders.POJO.daily_workorder;

import com.google.gson.annotations.SerializedName;

public class DailyWOAll {

    @SerializedName("id")
    private int id;

    @SerializedName("radnik")
    private String worker;

    @SerializedName("datum")
    private String date;

    @SerializedName("opis")
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
