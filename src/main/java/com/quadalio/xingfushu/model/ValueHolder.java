package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: openShare, value is the platform to share to.
 */
public class ValueHolder {
    private final int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
