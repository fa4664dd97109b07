/*
 * Holds one location record that Gson maps to and from JSON, with each @SerializedName naming the
 * key for its field; the accessors only read or store values, with no checks.
 */
package com.pelnenex.lumissworkorders.POJO;

import com.google.gson.annotations.SerializedName;

public class LocationPOJO {

    /**
     * Primitive fields fall back to false or 0 when a key is absent, so a missing uspjeh reads the
     * same as an explicit failure.
     */
    @SerializedName("uspjeh")
    private boolean success;

    @SerializedName("nalogid")
    private int dailyWorkOrderId;

    /**
     * The time stays as the received text; nothing here parses it or checks its format.
     */
    @SerializedName("vrijeme")
    private String time;

    /**
     * A record without coordinate keys reads as latitude 0, longitude 0, which looks the same as a
     * real point there.
     */
    @SerializedName("geografskasirina")
    private double latitudeLocation;

    @SerializedName("geografskaduzina")
    private double longitudeLocation;

    @SerializedName("upozorenje")
    private boolean warning;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getDailyWorkOrderId() {
        return dailyWorkOrderId;
    }

    public void setDailyWorkOrderId(int dailyWorkOrderId) {
        this.dailyWorkOrderId = dailyWorkOrderId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getLatitudeLocation() {
        return latitudeLocation;
    }

    public void setLatitudeLocation(double latitudeLocation) {
        this.latitudeLocation = latitudeLocation;
    }

    public double getLongitudeLocation() {
        return longitudeLocation;
    }

    public void setLongitudeLocation(double longitudeLocation) {
        this.longitudeLocation = longitudeLocation;
    }

    public boolean isWarning() {
        return warning;
    }

    public void setWarning(boolean warning) {
        this.warning = warning;
    }
}
