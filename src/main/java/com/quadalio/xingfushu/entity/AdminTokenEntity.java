/*
 * Holds the admin token from the server, read through getToken.
 */
package com.quadalio.xingfushu.entity;

/**
 * The token that binds a device as admin.
 */
public class AdminTokenEntity {
    private String token;

    public String getToken() {
        return token;
    }
}
