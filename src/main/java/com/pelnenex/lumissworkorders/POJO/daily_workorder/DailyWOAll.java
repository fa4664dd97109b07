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

    public String getWorker() {
        return worker;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
