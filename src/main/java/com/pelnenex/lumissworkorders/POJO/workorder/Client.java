package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

public class Client {

    @SerializedName("id")
    private String id_client;

    @SerializedName("naziv")
    private String name;

    public String getId_client() {
        return id_client;
    }

    public void setId_client(String id_client) {
        this.id_client = id_client;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
