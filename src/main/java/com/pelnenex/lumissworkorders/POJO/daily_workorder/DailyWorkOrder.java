/*
 * Models one daily order as Gson maps it from JSON: scalar fields for the worker, date, company,
 * vehicle, status and times, plus two nested lists. One list holds AttachmentDailyWO under prilozi
 * and the other holds WorkOrder under stavke, and each WorkOrder carries its own nested lists.
 * Gson matches fields by their @SerializedName keys, so a Java field can be renamed freely but
 * changing a key breaks the mapping. Accessors do no validation or copying.
 */
package com.pelnenex.lumissworkorders.POJO.daily_workorder;

import com.pelnenex.lumissworkorders.POJO.workorder.WorkOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailyWorkOrder {

    @SerializedName("uspjeh")
    private boolean success;

    /**
     * The Java name differs from the JSON key; Gson matches on id, so getId_dwo and setId_dwo work
     * with what the JSON calls id.
     */
    @SerializedName("id")
    private int id_dwo;

    @SerializedName("radnik")
    private String worker; //ime radnika

    @SerializedName("datum")
    private String date; //datum

    @SerializedName("firma")
    private String company;

    @SerializedName("opis")
    private String description; //opis

    /**
     * An absent key leaves 0 here, the same value as a real inventory number 0.
     */
    @SerializedName("voziloinventarnibroj")
    private int vehicleInventoryNum; //inventarni broj vozila

    @SerializedName("vozilonaziv")
    private String vehicleName; //naziv vozila

    @SerializedName("status")
    private String status; //status

    /**
     * This is null, not empty, when the JSON has no prilozi key, so callers must check for null
     * before iterating. The getter returns the stored list itself, so changes made through it show
     * up in this object.
     */
    @SerializedName("prilozi")
    private List<AttachmentDailyWO> attachmentDailyWOList;

    /**
     * Each element is a full WorkOrder decoded together with its own lists; like the attachments,
     * this list is null when stavke is missing.
     */
    @SerializedName("stavke")
    private List<WorkOrder> workOrderList;

    /**
     * Start and end times are kept as received strings; nothing here parses them, compares them or
     * derives spent time from them.
     */
    @SerializedName("vrijemepocetka")
    private String startTimeDailyWO;

    @SerializedName("vrijemezavrsetka")
    private String endTimeDailyWO;

    /**
     * This is stored separately from the two time strings and is not computed from them here, so
     * the three values can disagree.
     */
    @SerializedName("utrosenovrijeme")
    private double spentTimeDailyWO;

    @SerializedName("vozac")
    private boolean driver; //true ili false, ako je true -> radnik je vozač u vozilu

    public int getId_dwo() {
        return id_dwo;
    }

    public void setId_dwo(int id_dwo) {
        this.id_dwo = id_dwo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getWorker() {
        return worker;
    }

    public void setWorker(String worker) {
        this.worker = worker;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVehicleInventoryNum() {
        return vehicleInventoryNum;
    }

    public void setVehicleInventoryNum(int vehicleInventoryNum) {
        this.vehicleInventoryNum = vehicleInventoryNum;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AttachmentDailyWO> getAttachmentDailyWOList() {
        return attachmentDailyWOList;
    }

    public void setAttachmentDailyWOList(List<AttachmentDailyWO> attachmentDailyWOList) {
        this.attachmentDailyWOList = attachmentDailyWOList;
    }

    public List<WorkOrder> getWorkOrderList() {
        return workOrderList;
    }

    public void setWorkOrderList(List<WorkOrder> workOrderList) {
        this.workOrderList = workOrderList;
    }

    public String getStartTimeDailyWO() {
        return startTimeDailyWO;
    }

    public void setStartTimeDailyWO(String startTimeDailyWO) {
        this.startTimeDailyWO = startTimeDailyWO;
    }

    public String getEndTimeDailyWO() {
        return endTimeDailyWO;
    }

    public void setEndTimeDailyWO(String endTimeDailyWO) {
        this.endTimeDailyWO = endTimeDailyWO;
    }

    public double getSpentTimeDailyWO() {
        return spentTimeDailyWO;
    }

    public void setSpentTimeDailyWO(double spentTimeDailyWO) {
        this.spentTimeDailyWO = spentTimeDailyWO;
    }

    public boolean isDriver() {
        return driver;
    }

    public void setDriver(boolean driver) {
        this.driver = driver;
    }
}
