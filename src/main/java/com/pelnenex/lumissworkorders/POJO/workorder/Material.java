/*
 * Holds one material line that Gson maps from JSON: an id, a code, planned and spent quantities, a
 * unit and a description. Its keys start with capitals, unlike the other records here, and Gson
 * matches keys case-sensitively, so the JSON must use exactly these spellings.
 */
package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

public class Material {

    /**
     * This is a boxed Integer rather than an int, so a missing or null ID stays null and can be
     * told apart from an id of 0.
     */
    @SerializedName("ID") //id materijala u bazi
    private Integer id_mat;

    @SerializedName("Sifra")
    private String code;

    /**
     * Planned and spent quantities are independent doubles that read 0.0 when absent; nothing here
     * compares them.
     */
    @SerializedName("PlaniranaKolicina")
    private double plannedQuantityMat;

    @SerializedName("UtrosenaKolicina")
    private double spentQuantityMat;

    @SerializedName("JedinicaMjere")
    private String measureUnitMat;

    @SerializedName("Opis")
    private String materialDesc;

    public Integer getId_mat() {
        return id_mat;
    }

    public void setId_mat(Integer id_mat) {
        this.id_mat = id_mat;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getPlannedQuantityMat() {
        return plannedQuantityMat;
    }

    public void setPlannedQuantityMat(double plannedQuantityMat) {
        this.plannedQuantityMat = plannedQuantityMat;
    }

    public double getSpentQuantityMat() {
        return spentQuantityMat;
    }

    public void setSpentQuantityMat(double spentQuantityMat) {
        this.spentQuantityMat = spentQuantityMat;
    }

    public String getMeasureUnitMat() {
        return measureUnitMat;
    }

    public void setMeasureUnitMat(String measureUnitMat) {
        this.measureUnitMat = measureUnitMat;
    }

    public String getMaterialDesc() {
        return materialDesc;
    }

    public void setMaterialDesc(String materialDesc) {
        this.materialDesc = materialDesc;
    }
}
