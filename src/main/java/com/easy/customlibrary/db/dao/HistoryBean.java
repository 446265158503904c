/*
 * Entity for one search history row, mapped by HistoryBeanDao. HistoryUtil reuses an existing id
 * when the same content is searched again, so the content acts as the row's natural key. The id
 * stays null until the row is inserted.
 */
package com.easy.customlibrary.db.dao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A search history entry.
 */
@Entity
public class HistoryBean {
    @Id(autoincrement = true)
    private Long id;
    private String content; // 搜索内容
    private String time;

    public HistoryBean(Long id, String content, String time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    public HistoryBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
