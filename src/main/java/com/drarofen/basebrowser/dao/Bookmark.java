/*
 * Mutable row object for the bookmark table. Each field matches one column, and all fields are
 * boxed types so that null stands for SQL NULL. BookmarkDao copies values between it and the
 * database by column position. The empty constructor lets code fill it field by field, and the
 * full one takes values in column order, which readEntity relies on.
 */
package com.drarofen.basebrowser.dao;

/**
 * Entity mapped to table "BOOKMARK", in greenDAO's generated form.
 */
public class Bookmark {

    /**
     * Null until the row is inserted; BookmarkDao then sets it to the new row id.
     */
    private Long id;
    private String title;
    private String url;
    private String note;
    private Long created;
    private Long lastVisited;
    private Integer position;
    private Integer type;
    private Long visitCount;
    private String tag;

    public Bookmark() {
    }

    /**
     * The argument order must match column positions 0 to 9 in BookmarkDao, because readEntity
     * passes cursor values to it in that order.
     */
    public Bookmark(Long id, String title, String url, String note, Long created, Long lastVisited, Integer position, Integer type, Long visitCount, String tag) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.note = note;
        this.created = created;
        this.lastVisited = lastVisited;
        this.position = position;
        this.type = type;
        this.visitCount = visitCount;
        this.tag = tag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getLastVisited() {
        return lastVisited;
    }

    public void setLastVisited(Long lastVisited) {
        this.lastVisited = lastVisited;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(Long visitCount) {
        this.visitCount = visitCount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
