package com.pelnenex.lumissworkorders.POJO;

import com.google.gson.annotations.SerializedName;

public class MailPOJO {

    @SerializedName("uspjeh")
    private boolean success;

    @SerializedName("poruka")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
