/*
 * Mutable holder of a label and a released flag. released starts false, so the sender sets it
 * after construction when the finger is up.
 */
package com.quadalio.xingfushu.model;

/**
 * A labelled on/off event. "pull" tells the column screens whether the finger was lifted from a
 * tab's list.
 */
public class ListTouchEvent {
    private String label;
    private boolean released;

    public ListTouchEvent(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isReleased() {
        return released;
    }

    public void setReleased(boolean released) {
        this.released = released;
    }
}
