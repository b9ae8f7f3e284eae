/*
 * Immutable: the status is fixed when the event is made and carried as the page sent it.
 */
package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: setOutOpen, status 1 hides the open-in-browser button.
 */
public class BrowserButtonVisibilityEvent {
    private final int status;

    public BrowserButtonVisibilityEvent(int status) {
        this.status = status;
    }
}
