package com.easy.customlibrary.entity;

/**
 * One carousel page: its image url.
 */
public class CarouselBean {
    private String url;

    /**
     * url is set only here, and nothing checks it.
     */
    public CarouselBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
