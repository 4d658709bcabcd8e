/*
 * Holds checked and visible flags, both false at construction and changeable through setters, plus
 * an initial flag fixed by the constructor.
 */
package com.zaltero.mobile.scannedking.filter;

/**
 * Holder of visible and check state attributes.
 */
public class FilterState {

    private boolean checked;
    private boolean visible;

    /**
     * There is no setter, so this keeps the value passed to the constructor.
     */
    private boolean initial;

    public FilterState(boolean initial) {
        this.initial = initial;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInitial() {
        return initial;
    }
}
