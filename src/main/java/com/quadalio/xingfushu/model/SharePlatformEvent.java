/*
 * Immutable: the platform code is fixed at construction and read back through getPlatform.
 */
package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: openShare, the platform to share to.
 */
public class SharePlatformEvent {
    private final int platform;

    public SharePlatformEvent(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }
}
