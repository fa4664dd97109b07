/*
 * Maps one measure-unit entry that Gson reads into an id and a name under the keys id and naziv;
 * both are kept as Strings and are null when missing.
 */
package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

/* MeasureUnitAll skica poslana od servera */
public class MeasureUnitAll {

    @SerializedName("id")
    private String id_measure_unit;

    @SerializedName("naziv")
    private String name;

    public String getId_measure_unit() {
        return id_measure_unit;
    }

    public void setId_measure_unit(String id_measure_unit) {
        this.id_measure_unit = id_measure_unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
