package com.pelnenex.lumissworkorders.POJO.workorder;

/**
 * The Info tab's edits, kept by WorkOrderTabsHolder so the Description tab's save sends them too.
 * It starts from the stored order's values.
 */
public class InfoTabWOHolder {
    private String teamLeader;
    private String client;
    private String address;
    private String probDesc;
    private String startWO;
    private String endWO;

    public InfoTabWOHolder(WorkOrder workOrder) {
        teamLeader = workOrder.getTeamLeader();
        client = workOrder.getClient();
        address = workOrder.getAddress();
        probDesc = workOrder.getProblemDesc();
        startWO = workOrder.getStartTimeWO();
        endWO = workOrder.getEndTimeWO();
    }

    public String getTeamLeader() {
        return teamLeader;
    }

    public void setTeamLeader(String teamLeader) {
        this.teamLeader = teamLeader;
    }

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

    public String getProbDesc() {
        return probDesc;
    }

    public void setProbDesc(String probDesc) {
        this.probDesc = probDesc;
    }

    public String getStartWO() {
        return startWO;
    }

    public String getEndWO() {
        return endWO;
    }
}
