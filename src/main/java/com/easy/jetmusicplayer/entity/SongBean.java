/*
 * Serializable, mutable holder of one song's fields, with a getter and setter for each except id,
 * which has only a getter. Ids and prices are held as strings. can_play defaults to 0 and the
 * boxed ids to null until set.
 */
package com.easy.jetmusicplayer.entity;

import java.io.Serializable;

/**
 * A song as the server sends it; songlist_id, ids, select and delete are only used on the client.
 */
public class SongBean implements Serializable {
    private String song_id;
    /**
     * Has no setter here, unlike song_id.
     */
    private String id;
    private String song_name;
    private String singer_name;
    private String pic_url;
    private String site_id;
    private String site_name;
    private String site_pic_url;
    private String link;//网页地址
    private String stream_url;//播放地址
    private int can_play;//1 可播放
    private String pay_play;//"free" 免费 "buy" 付费
    private String songlist_id;//所在歌单
    private Long ids;//本地数据库id
    /**
     * These flags default to false and are not transient, so they are kept when the song is
     * serialized, for example into an Intent or Bundle.
     */
    private boolean select;
    private boolean delete;

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getId() {
        return id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getSite_pic_url() {
        return site_pic_url;
    }

    public void setSite_pic_url(String site_pic_url) {
        this.site_pic_url = site_pic_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getStream_url() {
        return stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    /**
     * Returns 0 when the field was never set.
     */
    public int getCan_play() {
        return can_play;
    }

    public void setCan_play(int can_play) {
        this.can_play = can_play;
    }

    public String getPay_play() {
        return pay_play;
    }

    public void setPay_play(String pay_play) {
        this.pay_play = pay_play;
    }

    public String getSonglist_id() {
        return songlist_id;
    }

    public void setSonglist_id(String songlist_id) {
        this.songlist_id = songlist_id;
    }

    /**
     * Returns the boxed value; assigning it to a long while it is unset throws
     * NullPointerException.
     */
    public Long getIds() {
        return ids;
    }

    public void setIds(Long ids) {
        this.ids = ids;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
