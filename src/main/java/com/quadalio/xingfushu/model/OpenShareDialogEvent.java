package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: openShareDialog, the page asks for the share dialog.
 */
public class OpenShareDialogEvent {
}
