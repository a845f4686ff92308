package com.dalderen.free.videoplayer.db.model;

/**
 * One stored live TV link. The id is the database row, by which dbhelper deletes it.
 */
public class liveModel {
    private long id;
    private String url;
    private String name;

    public liveModel(long id, String url, String name) {
        this.id = id;
        this.url = url;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String geturl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
