/*
 * Robolectric tests for the recent videos screen. start() records paths through insertUrlRecent in
 * the order given, so the last argument is the newest. The tests then check the titles the list
 * binds, the rows left in the database, clearing all, deleting one row from its popup, the intent
 * sent to the player, and how a thumbnail path is found through a MediaStore query. stored() is
 * public so that the player tests can check the same table.
 */
package com.dalderen.free.videoplayer.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalderen.free.videoplayer.db.dbhelper;
import com.dalderen.free.videoplayer.db.model.recModel;
import com.dalderen.free.videoplayer.vidplayer.vidplayerActivity;
import com.kabouzeid.gramophone.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class recActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Glide keeps one instance for the whole process. tearDown releases it, so image loading
        // from one test does not carry into the next.
        Glide.tearDown();
    }

    /** Records the paths oldest first, as the player does, and starts the screen. */
    private static recActivity start(String... paths) {
        dbhelper db = new dbhelper(RuntimeEnvironment.getApplication());
        for (String path : paths) {
            db.insertUrlRecent(path);
        }
        // setup() runs create, start and resume, so the list has been filled by the time the
        // activity is returned.
        return Robolectric.buildActivity(recActivity.class).setup().get();
    }

    private static View row(recActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> titles(recActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Tall enough for all 20 rows to be bound.
        list.measure(0, 0);
        // Without this layout, rows past the visible area would have no view holder, and
        // findViewHolderForAdapterPosition would return null.
        list.layout(0, 0, 1000, 10000);
        List<String> titles = new ArrayList<>();
        // The titles are collected in adapter order, so comparing them with a list checks the
        // order as well as the content.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.VideoTitleNew)).getText().toString());
        }
        return titles;
    }

    /** The stored recent paths, newest first. */
    public static List<String> stored() {
        List<String> paths = new ArrayList<>();
        for (recModel video : new dbhelper(RuntimeEnvironment.getApplication()).getAllUrlsRecent()) {
            paths.add(video.geturl());
        }
        return paths;
    }

    @Test
    public void listsTheTwentyNewestByFileNameAndCutsTheDatabaseToo() {
        // 23 paths, v0 to v22, are inserted oldest first.
        String[] paths = new String[23];
        List<String> newestTwenty = new ArrayList<>();
        for (int k = 0; k < 23; k++) {
            paths[k] = "/videos/v" + k + ".mp4";
            if (k >= 3) {
                // Adding at index 0 from k = 3 on builds v22 down to v3, the 20 newest, each named
                // by its file name without folder or extension.
                newestTwenty.add(0, "v" + k);
            }
        }
        recActivity activity = start(paths);

        assertEquals(newestTwenty, titles(activity));
        // The table itself must keep only 20 rows. Its oldest remaining row, at index 19, is v3,
        // so v0 to v2 are deleted as well as hidden.
        assertEquals(20, stored().size());
        assertEquals("/videos/v3.mp4", stored().get(19));
    }

    @Test
    public void showsNotFoundWithoutRecentVideos() {
        recActivity activity = start();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void clearAllEmptiesDatabaseAndList() {
        recActivity activity = start("/videos/a.mp4", "/videos/b.mp4");

        ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.menu_clear, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, stored().size());
        assertEquals(0, titles(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void deleteOneRemovesThatRow() {
        // b is inserted last, so it is newest and sits at position 0. Deleting that row should
        // leave only a.
        recActivity activity = start("/videos/a.mp4", "/videos/b.mp4");

        row(activity, 0).findViewById(R.id.VideoOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_clear));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("/videos/a.mp4"), stored());
        assertEquals(Arrays.asList("a"), titles(activity));
    }

    @Test
    public void playsAnExistingFileAndDropsAMissingOne() throws Exception {
        String kept = folder.newFile("kept.mp4").getPath();
        // gone is a path inside the folder that is never created, so no file exists there.
        String gone = new File(folder.getRoot(), "gone.mp4").getPath();
        String newest = folder.newFile("newest.mp4").getPath();
        // The insert order kept, gone, newest makes the list newest, gone, kept.
        recActivity activity = start(kept, gone, newest);

        row(activity, 2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(vidplayerActivity.class.getName(), intent.getComponent().getClassName());
        // Tapping kept, an existing file at position 2, sends every path newest first, together
        // with that row's index.
        assertEquals(Arrays.asList(newest, gone, kept), intent.getStringArrayListExtra("VIDEO_URLs"));
        assertEquals(2, intent.getIntExtra("VIDEO_POS", -1));

        row(activity, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedCustomToast("Corrupted file was removed from list!", android.R.id.message));
        // The earlier getNextStartedActivity call already took the first intent, so null here
        // means the tap on the missing file started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The missing file's row is removed from both the database and the list.
        assertEquals(Arrays.asList(newest, kept), stored());
        assertEquals(Arrays.asList("newest", "kept"), titles(activity));
    }

    /** Stands in for the device's media store: one thumbnail, for video 7. */
    public static class Thumbnails extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor.addRow needs one value for each projected column, so this row fits a
            // one-column projection. A query for any other selection or id returns an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (selection.equals(MediaStore.Video.Thumbnails.VIDEO_ID + "=?") && args[0].equals("7")) {
                cursor.addRow(new Object[]{"/thumbs/7.jpg"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void thumbnailPathComesFromMediaStore() {
        // Registering the provider under MediaStore.AUTHORITY sends the content resolver's media
        // store queries to Thumbnails.
        Robolectric.setupContentProvider(Thumbnails.class, MediaStore.AUTHORITY);

        assertEquals("/thumbs/7.jpg", recAdapter.getVideoThumbnail(RuntimeEnvironment.getApplication(), 7));
        // Id 8 gets an empty cursor, and the lookup is expected to return null.
        assertNull(recAdapter.getVideoThumbnail(RuntimeEnvironment.getApplication(), 8));
    }
}
