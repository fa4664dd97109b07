/*
 * Holds a reduced work-order record using the same JSON keys as WorkOrder for id, nalogid,
 * opisproblema, klijent, adresa and the two time fields, and nothing more. When Gson reads fuller
 * work-order JSON into this class, it skips keys that have no matching field, such as materijali,
 * so one payload can fill either class.
 */
package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

public class SmallWOForList {

    /**
     * Both ids are primitives that read 0 when absent, so a 0 here may mean a missing key rather
     * than a real id.
     */
    @SerializedName("id")
    private int id_wo;

    @SerializedName("nalogid")
    private int dailyWOId;

    @SerializedName("opisproblema")
    private String problemDesc;

    @SerializedName("klijent")
    private String client;

    @SerializedName("adresa")
    private String address;

    /**
     * Times stay as received text and are not parsed, so any sorting by them is plain string
     * order.
     */
    @SerializedName("vrijemepocetka")
    private String startTimeWO;

    @SerializedName("vrijemezavrsetka")
    private String endTimeWO;

    public String getStartTimeWO() {
        return startTimeWO;
    }

    public void setStartTimeWO(String startTimeWO) {
        this.startTimeWO = startTimeWO;
    }

    public String getEndTimeWO() {
        return endTimeWO;
    }

    public void setEndTimeWO(String endTimeWO) {
        this.endTimeWO = endTimeWO;
    }

    public int getId_wo() {
        return id_wo;
    }

    public void setId_wo(int id_wo) {
        this.id_wo = id_wo;
    }

    public int getDailyWOId() {
        return dailyWOId;
    }

    public void setDailyWOId(int dailyWOId) {
        this.dailyWOId = dailyWOId;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }
}
