/*
 * Robolectric tests for the live links screen. Each test first fills the database through
 * dbhelper, then builds liveActivity with setup(). The assertions then read the rows the
 * RecyclerView bound, the names kept in the database, any intent the activity started, and any
 * toast it showed. Dialog and popup actions are clicked directly. The main looper is then idled so
 * that work posted by the click runs before the checks. The tests cover listing, the empty state,
 * adding through the dialog, clearing all, deleting one link, and opening the player.
 */
package com.dalderen.free.videoplayer.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.free.videoplayer.db.dbhelper;
import com.dalderen.free.videoplayer.db.model.liveModel;
import com.dalderen.free.videoplayer.vidplayer.vidplayerActivity;
import com.kabouzeid.gramophone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class liveActivityTest {

    private ActivityController<liveActivity> start(String... namesAndUrls) {
        dbhelper db = new dbhelper(RuntimeEnvironment.getApplication());
        for (int k = 0; k < namesAndUrls.length; k += 2) {
            db.insertUrlLive(namesAndUrls[k + 1], namesAndUrls[k]);
        }
        return Robolectric.buildActivity(liveActivity.class).setup();
    }

    private static View row(liveActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // and then this line throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(liveActivity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.VideoTitleNew)).getText().toString();
    }

    /**
     * A new dbhelper opens the same named database file, so it sees what the activity wrote.
     */
    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        for (liveModel link : new dbhelper(RuntimeEnvironment.getApplication()).getAllUrlsLive()) {
            names.add(link.getName());
        }
        return names;
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // The click can post work, such as dismissing the dialog or refreshing the list. Idling
        // the main looper runs that work before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsStoredLinksWithInitialsAndCutsLongNames() {
        // "A very long channel name" is expected as its first 15 characters, "A very long cha",
        // plus "...". The initials view shows the name's first letter.
        liveActivity activity = start("News", "http://localhost/news", "A very long channel name", "http://localhost/long").get();

        assertEquals("News", title(activity, 0));
        assertEquals("N", ((TextView) row(activity, 0).findViewById(R.id.VideoInitials)).getText().toString());
        assertEquals("A very long cha...", title(activity, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void showsNotFoundWithoutLinks() {
        liveActivity activity = start().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void fiveLinksLeaveAnEmptySlotAtPositionFour() {
        // Five links are stored.
        liveActivity activity = start("L1", "u1", "L2", "u2", "L3", "u3", "L4", "u4", "L5", "u5").get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);

        // The adapter is expected to report six items for five links.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("L4", title(activity, 3));
        // Position 3 holds L4 and position 5 holds L5, so position 4 holds no link. Clicking
        // position 5 is expected to send VIDEO_POS 4, the link's index in the stored order.
        assertEquals("L5", title(activity, 5));
        row(activity, 5).performClick();
        assertEquals(4, shadowOf(activity).getNextStartedActivity().getIntExtra("VIDEO_POS", -1));
    }

    @Test
    public void addStoresBothFieldsOrWarnsWhenOneIsEmpty() {
        ActivityController<liveActivity> controller = start();
        controller.get().findViewById(R.id.fab_add_link).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_live_name)).setText("News");
        // Only the name is filled in, so the test expects the warning toast and no stored row.
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(ShadowToast.showedCustomToast("Some info missing", android.R.id.message));
        assertEquals(0, storedNames().size());

        controller.get().findViewById(R.id.fab_add_link).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_live_name)).setText("News");
        ((EditText) dialog.findViewById(R.id.et_dialog_live_url)).setText("http://localhost/news");
        // With both fields filled, the link is saved and shows at position 0 without the activity
        // being rebuilt.
        press(DialogInterface.BUTTON_POSITIVE);

        List<liveModel> stored = new dbhelper(RuntimeEnvironment.getApplication()).getAllUrlsLive();
        assertEquals("http://localhost/news", stored.get(0).geturl());
        assertEquals("News", title(controller.get(), 0));

        controller.get().findViewById(R.id.fab_add_link).performClick();
        // The negative button is expected to close the dialog without storing anything.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void clearAllAsksFirstThenEmptiesDatabaseAndList() {
        liveActivity activity = start("News", "u1", "Sport", "u2").get();
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);

        toolbar.getMenu().performIdentifierAction(R.id.menu_clear, 0);
        // Cancelling the confirmation must leave both rows stored.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, storedNames().size());

        toolbar.getMenu().performIdentifierAction(R.id.menu_clear, 0);
        // Confirming empties the database and the adapter and shows the not_found view.
        press(DialogInterface.BUTTON_POSITIVE);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(0, storedNames().size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void deleteOneRemovesThatRowOnly() {
        liveActivity activity = start("News", "u1", "Sport", "u2").get();

        row(activity, 0).findViewById(R.id.VideoOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The row's popup menu uses the same menu_clear id for deleting one link. The shadow's
        // listener is called directly with that item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_clear));
        shadowOf(Looper.getMainLooper()).idle();

        // Only News is gone, and Sport moves up to position 0.
        assertEquals(Arrays.asList("Sport"), storedNames());
        assertEquals("Sport", title(activity, 0));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void tappingARowOpensThePlayerAtThatLink() {
        liveActivity activity = start("News", "u1", "Sport", "u2").get();

        row(activity, 1).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(vidplayerActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries every url in stored order and the index of the tapped row. VIDEO_NAME
        // follows the same order, so the player can title each video.
        assertEquals(Arrays.asList("u1", "u2"), intent.getStringArrayListExtra("VIDEO_URLs"));
        assertEquals(1, intent.getIntExtra("VIDEO_POS", -1));
        assertEquals(Arrays.asList("News", "Sport"), intent.getStringArrayListExtra("VIDEO_NAME"));
    }
}
