package com.dalderen.free.videoplayer.db.model;

/**
 * One recently played video file. The id is the database row, by which dbhelper deletes it.
 */
public class recModel {
    private long id;
    private String url;

    public recModel(long id, String url) {
        this.id = id;
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String geturl() {
        return url;
    }
}
