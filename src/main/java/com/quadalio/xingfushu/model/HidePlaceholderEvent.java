package com.quadalio.xingfushu.model;

/**
 * Event from the JS bridge: refresh with isHide 1, the page asks to hide its placeholder.
 */
public class HidePlaceholderEvent {
}
