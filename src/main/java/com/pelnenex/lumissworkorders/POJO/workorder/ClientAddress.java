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

    public String getAddress() {
        return address;
    }

    public double getLatitudeClientAddress() {
        return latitudeClientAddress;
    }

    public double getLongitudeClientAddress() {
        return longitudeClientAddress;
    }
}
