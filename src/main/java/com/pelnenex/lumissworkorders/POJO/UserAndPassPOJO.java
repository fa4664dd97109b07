package com.pelnenex.lumissworkorders.POJO;

import com.google.gson.annotations.SerializedName;

public class UserAndPassPOJO {

    @SerializedName("uspjeh")
    private boolean success;

    @SerializedName("radnik")
    private String worker;

    @SerializedName("poruka")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getWorker() {
        return worker;
    }

    public String getMessage() {
        return message;
    }
}
