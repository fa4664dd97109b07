package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

public class ClientAddress {

    @SerializedName("klijent")
    private String client;

    @SerializedName("adresa")
    private String address;

    @SerializedName("geografskasirina")
    private double latitudeClientAddress;

    @SerializedName("geografskaduzina")
    private double longitudeClientAddress;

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

    public double getLatitudeClientAddress() {
        return latitudeClientAddress;
    }

    public void setLatitudeClientAddress(double latitudeClientAddress) {
        this.latitudeClientAddress = latitudeClientAddress;
    }

    public double getLongitudeClientAddress() {
        return longitudeClientAddress;
    }

    public void setLongitudeClientAddress(double longitudeClientAddress) {
        this.longitudeClientAddress = longitudeClientAddress;
    }
}
