package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: setSharable, status 1 hides the share (and copy link) buttons.
 */
public class PriorityHolder {
    private final int status;

    public PriorityHolder(int status) {
        this.status = status;
    }
}
