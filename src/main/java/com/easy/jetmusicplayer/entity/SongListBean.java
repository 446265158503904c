package com.easy.jetmusicplayer.entity;

import java.io.Serializable;

/**
 * A song list: from the server (type 1, id is its playlist_id) or one of the user's own lists
 * (type 0, found by mine_id); songlist_id, mine_id and recomment are set on the client.
 */
public class SongListBean implements Serializable {
    private String id;
    private String name;
    private String img_url;
    private String introduction;
    private String song_count;//歌曲数，数字字符串
    private String site_id;
    private String site_name;
    private String site_pic_url;
    private int type;//0 本地歌单 1 网络歌单
    private String songlist_id;
    private long mine_id;//本地歌单id
    private boolean recomment;//是否推荐歌单

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSong_count() {
        return song_count;
    }

    public void setSong_count(String song_count) {
        this.song_count = song_count;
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

    public String getSite_pic_url() {
        return site_pic_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSonglist_id() {
        return songlist_id;
    }

    public void setSonglist_id(String songlist_id) {
        this.songlist_id = songlist_id;
    }

    public long getMine_id() {
        return mine_id;
    }

    public void setMine_id(long mine_id) {
        this.mine_id = mine_id;
    }

    public boolean isRecomment() {
        return recomment;
    }

    public void setRecomment(boolean recomment) {
        this.recomment = recomment;
    }
}
