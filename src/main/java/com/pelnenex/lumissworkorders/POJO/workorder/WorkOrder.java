/*
 * Models one work-order item as Gson reads it from JSON: identifiers, leader, client and address,
 * a coordinate pair, problem and completion texts, a note, and three nested lists for attachments,
 * materials and tools. It also holds start, end and spent time. It appears inside DailyWorkOrder
 * under stavke and shares most of its keys with WorkOrderWithoutID and SmallWOForList, so JSON
 * shaped for one largely fills the others. Accessors do no checking or copying.
 */
package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/*skica koja stiže od servera sa materijalima */
public class WorkOrder {

    @SerializedName("uspjeh")
    private boolean success;

    /**
     * The id key is what sets this class apart from WorkOrderWithoutID; the value reads 0 when the
     * JSON has none.
     */
    @SerializedName("id")
    private int id_wo;//id radnog naloga

    @SerializedName("nalogid")
    private int dailyWOId;//id dnevnog naloga kojem pripada

    /**
     * A plain int under rbr; nothing here checks that values are unique or in sequence within one
     * daily order.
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
     * Missing coordinates leave 0.0 in both fields, which looks the same as a real point at
     * latitude 0, longitude 0. A 0,0 pair may therefore mean that no location was sent.
     */
    @SerializedName("geografskasirina")
    private double latitudeWO;//geografska širina lokacije radnog naloga

    @SerializedName("geografskaduzina")
    private double longitudeWO;//geografska dužina lokacije radnog naloga

    //stavka:

    @SerializedName("opisproblema")
    private String problemDesc;

    /**
     * The short and long completion descriptions and the note are separate Strings, with no length
     * limits or links between them here.
     */
    @SerializedName("obavljenokratkiopis")
    private String doneShortDesc;

    @SerializedName("obavljenodugiopis")
    private String doneLongDesc;

    @SerializedName("napomena")
    private String note;

    /**
     * Each of the three lists is null, not empty, when its key is absent. The getters return the
     * stored list itself, so edits made through a getter change this object.
     */
    @SerializedName("prilozi")
    private List<AttachmentWO> attachmentWOList;

    @SerializedName("materijali")
    private List<Material> materialList;

    @SerializedName("alati")
    private List<Tool> toolList;

    @SerializedName("vrijemepocetka")
    private String startTimeWO;

    @SerializedName("vrijemezavrsetka")
    private String endTimeWO;

    /**
     * This is kept apart from the start and end strings and is not derived from them here, so it
     * may disagree with them.
     */
    @SerializedName("utrosenovrijeme")
    private double spentTimeWO;

    public int getId_wo() {
        return id_wo;
    }

    public void setId_wo(int id_wo) {
        this.id_wo = id_wo;
    }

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
