/*
 * Maps one worker entry that Gson reads into an id under the key id and a name under ime; both are
 * Strings, and either is null when its key is missing.
 */
package com.pelnenex.lumissworkorders.POJO.daily_workorder;

import com.google.gson.annotations.SerializedName;

/* Worker skica poslana od servera */
public class Worker {

    @SerializedName("id")
    private String id_worker;

    @SerializedName("ime")
    private String name;

    public String getId_worker() {
        return id_worker;
    }

    public void setId_worker(String id_worker) {
        this.id_worker = id_worker;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
