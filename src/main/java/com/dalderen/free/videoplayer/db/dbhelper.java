/*
 * Keeps two lists in one SQLite database: live links, each a url with a name, and recently played
 * paths. Reads turn each cursor row into a liveModel or recModel that carries the row id, and the
 * delete methods match on that id, so a model passed to a delete should come from a read of the
 * same table. Before adding a recent path, insertUrlRecent deletes any row holding that path, so
 * each path is stored at most once. Every call opens the database through the helper; no rows are
 * cached here.
 */
package com.dalderen.free.videoplayer.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalderen.free.videoplayer.db.model.liveModel;
import com.dalderen.free.videoplayer.db.model.recModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the live TV links and the recently played videos. Row ids grow with each insert, so they
 * give the order in which rows were added.
 */
public class dbhelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "videoplayer.db";
    /**
     * onUpgrade is empty, so raising this number changes no tables; a new schema needs its steps
     * written there.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_LIVE = "live";
    private static final String TABLE_RECENT = "recent";

    public dbhelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses an id, even after deletes, so sorting by id
        // gives insertion order. Neither table has a unique constraint.
        db.execSQL("CREATE TABLE " + TABLE_LIVE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, name TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The links in the order they were added. */
    public List<liveModel> getAllUrlsLive() {
        List<liveModel> links = new ArrayList<>();
        // The cursor indexes 0, 1 and 2 follow this projection's order. Sorting by id ascending
        // puts the oldest link first.
        Cursor cursor = getReadableDatabase().query(TABLE_LIVE, new String[]{"id", "url", "name"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            links.add(new liveModel(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return links;
    }

    public void insertUrlLive(String url, String name) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("name", name);
        // Nothing stops a url from being stored twice. Each insert becomes its own row, with its
        // own id.
        getWritableDatabase().insert(TABLE_LIVE, null, values);
    }

    public void deleteUrlLive(liveModel link) {
        // The match is on the id, not the url, so a second row with the same url stays.
        getWritableDatabase().delete(TABLE_LIVE, "id = ?", new String[]{String.valueOf(link.getId())});
    }

    /** The recent videos, newest first. */
    public List<recModel> getAllUrlsRecent() {
        List<recModel> videos = new ArrayList<>();
        // The newest row comes first. A replayed path was deleted and inserted again, so it has a
        // higher id: if a got id 1 and b got id 2, replaying a gives it id 3, and the order
        // becomes a, b.
        Cursor cursor = getReadableDatabase().query(TABLE_RECENT, new String[]{"id", "url"}, null, null, null, null, "id DESC");
        while (cursor.moveToNext()) {
            videos.add(new recModel(cursor.getLong(0), cursor.getString(1)));
        }
        cursor.close();
        return videos;
    }

    /** Records a played file as the newest; a file already listed moves to the top. */
    public void insertUrlRecent(String path) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting before the insert keeps one row per path and moves a replayed path to the
        // newest id.
        db.delete(TABLE_RECENT, "url = ?", new String[]{path});
        ContentValues values = new ContentValues();
        values.put("url", path);
        db.insert(TABLE_RECENT, null, values);
    }

    public void deleteUrlRecent(recModel video) {
        getWritableDatabase().delete(TABLE_RECENT, "id = ?", new String[]{String.valueOf(video.getId())});
    }
}
