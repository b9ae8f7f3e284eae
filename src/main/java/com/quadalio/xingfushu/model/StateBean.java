package com.quadalio.xingfushu.model;

/**
 * State event SpecialTopicFragment listens for; it carries nothing.
 */
public class StateBean {
}
