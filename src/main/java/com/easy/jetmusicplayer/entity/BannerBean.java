package com.easy.jetmusicplayer.entity;

/**
 * A banner entry of the song-list screen; tapping it opens the song list with the same id.
 */
public class BannerBean {
    private String id;
    private String name;
    private String img_url;
    private String introduction;
    /**
     * The count is kept as text; parse it before doing arithmetic with it.
     */
    private String song_count;

    /**
     * All fields are read-only here; only getters are declared.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSong_count() {
        return song_count;
    }
}
