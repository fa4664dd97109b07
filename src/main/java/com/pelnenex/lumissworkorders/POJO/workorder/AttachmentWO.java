package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

public class AttachmentWO {

    @SerializedName("uspjeh")
    private boolean success;

    @SerializedName("id")
    private int id_wo_att;

    @SerializedName("naziv")
    private String name;

    @SerializedName("sadrzaj")
    private String content;

    public boolean isSuccess() {
        return success;
    }

    public int getId_wo_att() {
        return id_wo_att;
    }

    public void setId_wo_att(int id_wo_att) {
        this.id_wo_att = id_wo_att;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
