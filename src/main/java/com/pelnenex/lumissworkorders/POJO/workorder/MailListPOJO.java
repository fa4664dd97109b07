package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MailListPOJO {

    @SerializedName("adrese")
    private List<String> addresses;

    public List<String> getAddresses() {
        return addresses;
    }
}
