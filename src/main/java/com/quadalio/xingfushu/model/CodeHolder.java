package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: setOutOpen, status 1 hides the open-in-browser button.
 */
public class CodeHolder {
    private final int status;

    public CodeHolder(int status) {
        this.status = status;
    }
}
