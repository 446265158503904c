/*
 * Key and value strings, fixed by the constructor and only read afterwards, because the class has
 * no setters; either one may be null.
 */
package com.easy.customlibrary.entity;

/**
 * One request parameter (key and value).
 */
public class ParameterBean {
    private String key;
    private String value;

    public ParameterBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
