/*
 * Read-only server reply: result is an int compared with 1, and name is filled for search tags.
 */
package com.quadalio.xingfushu.entity;

/**
 * A plain answer: result is 1 when the server did what was asked. The suggested search tags
 * are also sent as a list of these, each with its name.
 */
public class ResultEntity {
    private int result;
    private String name;

    public int getResult() {
        return result;
    }

    public String getName() {
        return name;
    }
}
