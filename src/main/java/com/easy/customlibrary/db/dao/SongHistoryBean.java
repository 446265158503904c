/*
 * Holds one row of the SONG_HISTORY_BEAN table as thirteen fields with plain getters and setters,
 * which SongHistoryBeanDao reads and writes. The @Entity and @Id annotations describe the mapping
 * for greenDAO. The field order matches the ordinals the DAO uses for columns, from id at 0 to
 * time at 12.
 */
package com.easy.customlibrary.db.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A song of the play queue (songh.db).
 */
@Entity
public class SongHistoryBean {
    /**
     * Long rather than long, so that null can mean "not stored yet"; the DAO inserts such an
     * entity without an id and then sets the row id that SQLite returns.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * Maps to column SONG_ID, ordinal 1; like every String field here it may be null, which is
     * stored as SQL NULL.
     */
    private String song_id;
    private String singlist_id; // 歌单id
    private String song_name;
    private String singer_name;
    private String pic_url;
    private String site_id;
    private String site_pic_url;
    /**
     * Primitive, so it starts at 0 and can never be null; it maps to CAN_PLAY, the only NOT NULL
     * column of the table.
     */
    private int can_play;
    private String pay_play;
    private String link;
    private String stream_url;
    private String time;

    /**
     * SongHistoryBeanDao.readEntity passes row values in exactly this parameter order, so the
     * parameters cannot be reordered here without matching changes there.
     */
    public SongHistoryBean(Long id, String song_id, String singlist_id, String song_name, String singer_name, String pic_url, String site_id, String site_pic_url, int can_play, String pay_play, String link, String stream_url, String time) {
        this.id = id;
        this.song_id = song_id;
        this.singlist_id = singlist_id;
        this.song_name = song_name;
        this.singer_name = singer_name;
        this.pic_url = pic_url;
        this.site_id = site_id;
        this.site_pic_url = site_pic_url;
        this.can_play = can_play;
        this.pay_play = pay_play;
        this.link = link;
        this.stream_url = stream_url;
        this.time = time;
    }

    /**
     * Leaves every reference field null and can_play at 0; with a null id, an insert assigns a new
     * row id.
     */
    public SongHistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSong_id() {
        return this.song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSinglist_id() {
        return this.singlist_id;
    }

    public void setSinglist_id(String singlist_id) {
        this.singlist_id = singlist_id;
    }

    public String getSong_name() {
        return this.song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSinger_name() {
        return this.singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getPic_url() {
        return this.pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getSite_id() {
        return this.site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSite_pic_url() {
        return this.site_pic_url;
    }

    public void setSite_pic_url(String site_pic_url) {
        this.site_pic_url = site_pic_url;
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

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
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
