/*
 * Carries one set of search results grouped by kind (songs, albums, artists and playlists),
 * together with site id, picture URL and name strings and two input-related text fields, all
 * behind plain getters and setters. It is Serializable, but it can only be serialized whole if the
 * element types in its lists are serializable too.
 */
package com.easy.jetmusicplayer.entity;

import java.io.Serializable;
import java.util.List;

public class TipsBean implements Serializable {
    private List<SongBean> songs;
    private List<AlbumBean> albums;
    /**
     * Artists are held as SingBean entries, so getArtists and setArtists work with that type.
     */
    private List<SingBean> artists;
    private List<SongListBean> playlists;
    /**
     * site_id, site_pic_url and site_name start as null until their setters are called.
     */
    private String site_id;
    private String site_pic_url;
    private String site_name;
    /**
     * Kept as a String rather than a boolean; its allowed values are not checked here.
     */
    private String has_more;//是否还有更多关键字
    /**
     * m_input and m_titles start initialized rather than null, so their getters return a non-null
     * string unless a setter is given null.
     */
    private String m_input ="";//输入字符
    private String m_titles="";

    public List<SongListBean> getPlaylists() {
        return playlists;
    }

    public void setPlaylists(List<SongListBean> playlists) {
        this.playlists = playlists;
    }

    public List<AlbumBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumBean> albums) {
        this.albums = albums;
    }

    public List<SingBean> getArtists() {
        return artists;
    }

    public void setArtists(List<SingBean> artists) {
        this.artists = artists;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_pic_url() {
        return site_pic_url;
    }

    public void setSite_pic_url(String site_pic_url) {
        this.site_pic_url = site_pic_url;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getHas_more() {
        return has_more;
    }

    public void setHas_more(String has_more) {
        this.has_more = has_more;
    }

    public String getM_input() {
        return m_input;
    }

    public void setM_input(String m_input) {
        this.m_input = m_input;
    }

    public String getM_titles() {
        return m_titles;
    }

    public void setM_titles(String m_titles) {
        this.m_titles = m_titles;
    }

    public List<SongBean> getSongs() {
        return songs;
    }

    public void setSongs(List<SongBean> songs) {
        this.songs = songs;
    }
}
