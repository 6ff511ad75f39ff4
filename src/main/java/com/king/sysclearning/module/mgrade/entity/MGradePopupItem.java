package com.king.sysclearning.module.mgrade.entity;

/**
 * One cell of the grade popup grid. reqParams carries the entity the cell stands for.
 */
public class MGradePopupItem {
    public boolean selected;
    public String name;
    public boolean canClick;
    public Object reqParams;

    public MGradePopupItem(boolean selected, String name) {
        this.selected = selected;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
