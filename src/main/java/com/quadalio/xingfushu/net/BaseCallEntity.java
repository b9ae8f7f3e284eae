/*
 * Public fields named as the answer's keys; T types the data payload, and MyCallback reads status
 * to sort each answer.
 */
package com.quadalio.xingfushu.net;

/**
 * The server's answer: {"status":0,"error":"","data":...}. status 0 means success; any other
 * status comes with a readable error text.
 */
public class BaseCallEntity<T> {
    public int status;
    public String error;
    public T data;

    public T getData() {
        return data;
    }
}
