package com.pelnenex.lumissworkorders.POJO.daily_workorder;

import com.google.gson.annotations.SerializedName;

public class AttachmentDailyWO {

    @SerializedName("uspjeh")
    private boolean success;

    @SerializedName("id")
    private int id_d_wo_att;

    @SerializedName("naziv")
    private String name;

    @SerializedName("sadrzaj")
    private String content;

    public boolean isSuccess() {
        return success;
    }

    public int getId_d_wo_att() {
        return id_d_wo_att;
    }

    public void setId_d_wo_att(int id_d_wo_att) {
        this.id_d_wo_att = id_d_wo_att;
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
