package com.quadalio.xingfushu.model;

/**
 * A labelled on/off event. "pull" tells the column screens whether the finger was lifted from a
 * tab's list.
 */
public class SelectableLabel {
    private String label;
    private boolean selected;

    public SelectableLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
