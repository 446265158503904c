/*
 * Plain entity for one row of COLLECT_BEAN. CollectBeanDao builds it through the eleven-argument
 * constructor when reading and fills it through the setters when refreshing. It holds no logic
 * beyond getters and setters. Its id stays null until greenDAO inserts the row and writes the
 * generated key back.
 */
package com.easy.customlibrary.db.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A song list: own lists have type 0, saved server lists type 1; "Liked songs" has playlist_id "0".
 */
@Entity
public class CollectBean {
    /**
     * Null until inserted; CollectBeanDao.updateKeyAfterInsert then sets it to the new row id.
     * Calling insertOrReplace with a non-null id overwrites that row.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String content;
    private String pic;
    private long num; // 歌曲数量
    /**
     * Stored and matched as text by CollectUtil.queryOne, so the value "0" matches only the string
     * zero.
     */
    private String playlist_id;
    private String sitetype_id;
    private int type; // 0 自建 1 收藏
    /**
     * Maps to a NOT NULL integer column, so a bean saved without setting it stores 0.
     */
    private long mine_id; // own list id, songs' songlist_id
    /**
     * Stored as INTEGER 1 or 0. The getter is named getIsRecommend, and CollectBeanDao calls it
     * under that name.
     */
    private boolean isRecommend;
    private String time;

    /**
     * Parameter order matches ordinals 0 to 10 in CollectBeanDao.Properties. readEntity passes
     * cursor values in that order, so reordering parameters here silently swaps fields on read.
     */
    public CollectBean(Long id, String name, String content, String pic, long num, String playlist_id, String sitetype_id, int type, long mine_id, boolean isRecommend, String time) {
        this.id = id;
        this.name = name;
        this.content = content;
        this.pic = pic;
        this.num = num;
        this.playlist_id = playlist_id;
        this.sitetype_id = sitetype_id;
        this.type = type;
        this.mine_id = mine_id;
        this.isRecommend = isRecommend;
        this.time = time;
    }

    /**
     * Leaves the primitive fields at 0 or false, which is what their NOT NULL columns receive if
     * the bean is saved without setting them.
     */
    public CollectBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return this.pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getNum() {
        return this.num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getPlaylist_id() {
        return this.playlist_id;
    }

    public void setPlaylist_id(String playlist_id) {
        this.playlist_id = playlist_id;
    }

    public String getSitetype_id() {
        return this.sitetype_id;
    }

    public void setSitetype_id(String sitetype_id) {
        this.sitetype_id = sitetype_id;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMine_id() {
        return this.mine_id;
    }

    public void setMine_id(long mine_id) {
        this.mine_id = mine_id;
    }

    public boolean getIsRecommend() {
        return this.isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
