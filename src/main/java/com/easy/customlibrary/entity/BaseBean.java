/*
 * Holds a code, a numeric status, a message and a payload of caller-chosen type T; nothing here
 * sets a field, and only code, message and content have getters.
 */
package com.easy.customlibrary.entity;

/**
 * Envelope of every server reply: {"code":"1","status":200,"message":...,"content":...}.
 */
public class BaseBean<T> {
    private String code;
    private int status;
    private String message;
    private T content;

    public BaseBean() {
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }
}
