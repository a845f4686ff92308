/*
 * Robolectric tests for the video player. Each run builds vidplayerActivity from an intent with
 * the same extras the list screens send. ShadowVideoView then reports the path given to the
 * VideoView, the activity title shows the name, and recActivityTest.stored() lists what the recent
 * table recorded. The single test starts mid-list, fires the completion listener to move to the
 * next item, and then replays earlier items to check how recent rows are ordered.
 */
package com.dalderen.free.videoplayer.vidplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.dalderen.free.videoplayer.recent.recActivityTest;
import com.kabouzeid.gramophone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class vidplayerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static vidplayerActivity play(ArrayList<String> urls, ArrayList<String> names, int pos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), vidplayerActivity.class)
                .putExtra("VIDEO_URLs", urls).putExtra("VIDEO_POS", pos).putExtra("VIDEO_NAME", names);
        return Robolectric.buildActivity(vidplayerActivity.class, intent).setup().get();
    }

    private static ShadowVideoView video(vidplayerActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.video_view));
    }

    @Test
    public void playsFromPositionOnTitledAndRecordsLocalFilesOnce() throws Exception {
        String first = folder.newFile("first.mp4").getPath();
        String second = folder.newFile("second.mp4").getPath();
        // Only the first two entries are real files on disk; the http url is a stream.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(first, second, "http://localhost/live.m3u8"));
        ArrayList<String> names = new ArrayList<>(Arrays.asList("First", "Second", "Live"));

        vidplayerActivity activity = play(urls, names, 1);
        assertEquals(second, video(activity).getVideoPath());
        assertEquals("Second", activity.getTitle().toString());
        // Starting at position 1 plays and records only the second file. The first is never
        // played.
        assertEquals(Arrays.asList(second), recActivityTest.stored());

        // The completion listener is called by hand to move on to index 2, the stream.
        video(activity).getOnCompletionListener().onCompletion(null);
        assertEquals("http://localhost/live.m3u8", video(activity).getVideoPath());
        assertEquals("Live", activity.getTitle().toString());
        // The stream is not recorded, so the recent list is unchanged.
        assertEquals(Arrays.asList(second), recActivityTest.stored());

        play(urls, names, 0);
        play(urls, names, 1);
        // Playing index 0 records first as newest. Playing index 1 again moves second back to the
        // top rather than adding a second row, which gives [second, first]. Each play() builds a
        // new activity, but all of them share one database.
        assertEquals(Arrays.asList(second, first), recActivityTest.stored());
    }
}
