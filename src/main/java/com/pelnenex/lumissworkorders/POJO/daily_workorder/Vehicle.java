package com.pelnenex.lumissworkorders.POJO.daily_workorder;

import com.google.gson.annotations.SerializedName;

public class Vehicle {

    @SerializedName("inventarnibroj")
    private int inventoryNum;

    @SerializedName("naziv")
    private String name;

    @SerializedName("registracija")
    private String carRegistration;

    public int getInventoryNum() {
        return inventoryNum;
    }

    public void setInventoryNum(int inventoryNum) {
        this.inventoryNum = inventoryNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarRegistration() {
        return carRegistration;
    }

    public void setCarRegistration(String carRegistration) {
        this.carRegistration = carRegistration;
    }
}
