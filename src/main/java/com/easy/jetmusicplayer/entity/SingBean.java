/*
 * Serializable holder of artist fields, all of them strings. Only site_id has a setter; the other
 * fields are read-only here and stay null unless filled when the object is built.
 */
package com.easy.jetmusicplayer.entity;

import java.io.Serializable;

/**
 * An artist from a search; its id is sent back as artist_id.
 */
public class SingBean implements Serializable {
    private String id;
    private String name;
    private String pic_url;
    private String site_id;
    private String site_name;
    private String site_pic_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getSite_id() {
        return site_id;
    }

    /**
     * The only mutable field, letting callers overwrite the site after the artist exists.
     */
    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getSite_pic_url() {
        return site_pic_url;
    }
}
