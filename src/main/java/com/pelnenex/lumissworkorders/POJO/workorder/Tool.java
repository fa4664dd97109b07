package com.pelnenex.lumissworkorders.POJO.workorder;

import com.google.gson.annotations.SerializedName;

public class Tool {

    @SerializedName("id")
    private Integer id_tool;

    @SerializedName("inventarnibroj")
    private int inventoryNum;

    @SerializedName("naziv")
    private String name;

    public Integer getId_tool() {
        return id_tool;
    }

    public void setId_tool(Integer id_tool) {
        this.id_tool = id_tool;
    }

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
}
