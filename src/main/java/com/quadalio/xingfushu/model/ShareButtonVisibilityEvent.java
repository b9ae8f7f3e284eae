/*
 * Immutable: the status is set once at construction and carried unchanged from the page.
 */
package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: setSharable, status 1 hides the share (and copy link) buttons.
 */
public class ShareButtonVisibilityEvent {
    private final int status;

    public ShareButtonVisibilityEvent(int status) {
        this.status = status;
    }
}
