package com.pelnenex.lumissworkorders.POJO.workorder;

/**
 * The Description tab's edits, kept by WorkOrderTabsHolder so the Info tab's save sends them too.
 * It starts from the stored order's values.
 */
public class DescriptionTabWOHolder {
    private String shortDesc;
    private String longDesc;
    private String note;

    public DescriptionTabWOHolder(WorkOrder workOrder) {
        shortDesc = workOrder.getDoneShortDesc();
        longDesc = workOrder.getDoneLongDesc();
        note = workOrder.getNote();
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getLongDesc() {
        return longDesc;
    }

    public void setLongDesc(String longDesc) {
        this.longDesc = longDesc;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
