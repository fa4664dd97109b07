/*
 * Maps one status entry that Gson reads into an id under the key id and a name under naziv. The id
 * is a String, so a numeric id is held as text.
 */
package com.pelnenex.lumissworkorders.POJO.daily_workorder;

import com.google.gson.annotations.SerializedName;

/* Status skica poslana od servera */
public class Status {

    @SerializedName("id")
    private String id_status;

    @SerializedName("naziv")
    private String name;

    public String getId_status() {
        return id_status;
    }

    public void setId_status(String id_status) {
        this.id_status = id_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
