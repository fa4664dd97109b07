/*
 * Carries the same fields and JSON keys as WorkOrder except id. An object Gson writes from this
 * class has no id key, and reading JSON that has one simply drops it. It holds a link under
 * nalogid, descriptive text, a coordinate pair, three nested lists and time fields, all behind
 * plain accessors with no checks.
 */
package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*Skica radnog naloga bez id-a radnog naloga */
public class WorkOrderWithoutID {

    /**
     * success reads false when uspjeh is absent, the same as an explicit false.
     */
    @SerializedName("uspjeh")
    private boolean success;

    /**
     * This reads 0 when nalogid is absent, so a 0 cannot be told apart from a missing link.
     */
    @SerializedName("nalogid")
    private int dailyWOId;//id dnevnog naloga kojem pripada

    /**
     * With no id field, rbr and nalogid are the only integer fields left, and nothing here keeps
     * their pair unique.
     */
    @SerializedName("rbr")
    private int rbr;//rbroj radnog naloga

    @SerializedName("voditelj")
    private String teamLeader;//ime voditelja

    @SerializedName("klijent")
    private String client;

    @SerializedName("adresa")
    private String address;

    /**
     * Absent coordinates leave 0.0 in both fields, which looks the same as a real point at
     * latitude 0, longitude 0.
     */
    @SerializedName("geografskasirina")
    private double latitudeWO;//geografska širina lokacije radnog naloga

    @SerializedName("geografskaduzina")
    private double longitudeWO;//geografska dužina lokacije radnog naloga

    //stavka:
    @SerializedName("opisproblema")
    private String problemDesc;

    @SerializedName("obavljenokratkiopis")
    private String doneShortDesc;

    @SerializedName("obavljenodugiopis")
    private String doneLongDesc;

    @SerializedName("napomena")
    private String note;

    /**
     * Each list is null, not empty, when its key is missing. The getters return the stored list
     * itself, so changes made through them alter this object.
     */
    @SerializedName("prilozi")
    private List<AttachmentWO> attachmentWOList;

    @SerializedName("materijali")
    private List<Material> materialList;

    @SerializedName("alati")
    private List<Tool> toolList;

    /**
     * Start and end times are stored as received text; nothing here parses them, checks their
     * order or derives spentTimeWO from them.
     */
    @SerializedName("vrijemepocetka")
    private String startTimeWO;

    @SerializedName("vrijemezavrsetka")
    private String endTimeWO;

    @SerializedName("utrosenovrijeme")
    private double spentTimeWO;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getDailyWOId() {
        return dailyWOId;
    }

    public void setDailyWOId(int dailyWOId) {
        this.dailyWOId = dailyWOId;
    }

    public int getRbr() {
        return rbr;
    }

    public void setRbr(int rbr) {
        this.rbr = rbr;
    }

    public String getTeamLeader() {
        return teamLeader;
    }

    public void setTeamLeader(String teamLeader) {
        this.teamLeader = teamLeader;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitudeWO() {
        return latitudeWO;
    }

    public void setLatitudeWO(double latitudeWO) {
        this.latitudeWO = latitudeWO;
    }

    public double getLongitudeWO() {
        return longitudeWO;
    }

    public void setLongitudeWO(double longitudeWO) {
        this.longitudeWO = longitudeWO;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public String getDoneShortDesc() {
        return doneShortDesc;
    }

    public void setDoneShortDesc(String doneShortDesc) {
        this.doneShortDesc = doneShortDesc;
    }

    public String getDoneLongDesc() {
        return doneLongDesc;
    }

    public void setDoneLongDesc(String doneLongDesc) {
        this.doneLongDesc = doneLongDesc;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<AttachmentWO> getAttachmentWOList() {
        return attachmentWOList;
    }

    public void setAttachmentWOList(List<AttachmentWO> attachmentWOList) {
        this.attachmentWOList = attachmentWOList;
    }

    public List<Material> getMaterialList() {
        return materialList;
    }

    public void setMaterialList(List<Material> materialList) {
        this.materialList = materialList;
    }

    public List<Tool> getToolList() {
        return toolList;
    }

    public void setToolList(List<Tool> toolList) {
        this.toolList = toolList;
    }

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

    public double getSpentTimeWO() {
        return spentTimeWO;
    }

    public void setSpentTimeWO(double spentTimeWO) {
        this.spentTimeWO = spentTimeWO;
    }
}
