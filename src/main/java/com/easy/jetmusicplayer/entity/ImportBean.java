/*
 * Holds a playlist's name, its picture URL and a list of SongBean entries behind plain getters and
 * setters. Nothing is validated or copied, so getSongs returns the very list passed to setSongs,
 * and every field starts as null.
 */
package com.easy.jetmusicplayer.entity;

import java.util.List;

public class ImportBean {
    private String playlist_name;
    private String playlist_pic_url;
    private List<SongBean> songs;

    public String getPlaylist_name() {
        return playlist_name;
    }

    public void setPlaylist_name(String playlist_name) {
        this.playlist_name = playlist_name;
    }

    public String getPlaylist_pic_url() {
        return playlist_pic_url;
    }

    public void setPlaylist_pic_url(String playlist_pic_url) {
        this.playlist_pic_url = playlist_pic_url;
    }

    public List<SongBean> getSongs() {
        return songs;
    }

    public void setSongs(List<SongBean> songs) {
        this.songs = songs;
    }
}
