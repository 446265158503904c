/*
 * Plain entity for one song stored in a song list, registered in DaoSession with SongBeanDao. It
 * holds fields, a full constructor, a no-arg constructor and getters and setters, with no logic of
 * its own. Its list link is a text field, so matching is by string.
 */
package com.easy.customlibrary.db.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A song saved in a song list (song.db); songlist_id is the list's mine_id, "0" for Liked songs.
 */
@Entity
public class SongBean {
    /**
     * Null until the row is inserted and the generated key is written back.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A String, so an own list's numeric mine_id must be converted to text before it can match
     * here.
     */
    private String songlist_id;
    private String song_id;
    private String song; // 歌名
    private String sing; // 歌手
    private String pic; // 封面
    private String site_id;
    /**
     * Primitive, so a song saved without setting it stores 0.
     */
    private int can_play;
    private String pay_play;
    private String stream_url;
    private String time;

    /**
     * Takes every field in declaration order, as CollectBean's full constructor does for the
     * reading path of its DAO.
     */
    public SongBean(Long id, String songlist_id, String song_id, String song, String sing, String pic, String site_id, int can_play, String pay_play, String stream_url, String time) {
        this.id = id;
        this.songlist_id = songlist_id;
        this.song_id = song_id;
        this.song = song;
        this.sing = sing;
        this.pic = pic;
        this.site_id = site_id;
        this.can_play = can_play;
        this.pay_play = pay_play;
        this.stream_url = stream_url;
        this.time = time;
    }

    /**
     * Leaves can_play at 0 and every other field null until the setters fill them.
     */
    public SongBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSonglist_id() {
        return this.songlist_id;
    }

    public void setSonglist_id(String songlist_id) {
        this.songlist_id = songlist_id;
    }

    public String getSong_id() {
        return this.song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSong() {
        return this.song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSing() {
        return this.sing;
    }

    public void setSing(String sing) {
        this.sing = sing;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSite_id() {
        return this.site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public int getCan_play() {
        return this.can_play;
    }

    public void setCan_play(int can_play) {
        this.can_play = can_play;
    }

    public String getPay_play() {
        return this.pay_play;
    }

    public void setPay_play(String pay_play) {
        this.pay_play = pay_play;
    }

    public String getStream_url() {
        return this.stream_url;
    }

    public void setStream_url(String stream_url) {
        this.stream_url = stream_url;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
