/*
 * Immutable: status is fixed at construction and passed on exactly as the page sent it.
 */
package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: setMenu, status 1 hides the web view's top-right menu.
 */
public class MenuVisibilityEvent {
    private final int status;

    public MenuVisibilityEvent(int status) {
        this.status = status;
    }
}
