package com.pelnenex.lumissworkorders.POJO;

import com.google.gson.annotations.SerializedName;

public class MailPOJO {

    @SerializedName("uspjeh")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
