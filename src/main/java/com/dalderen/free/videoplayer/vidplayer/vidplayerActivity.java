package com.dalderen.free.videoplayer.vidplayer;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.dalderen.free.videoplayer.db.dbhelper;
import com.kabouzeid.gramophone.R;

import io.multimoon.colorful.CAppCompatActivity;

import java.util.ArrayList;

/**
 * Plays VIDEO_URLs from VIDEO_POS on, one after another. VIDEO_NAME, when given, is in the same
 * order and titles each video. A local file that is played becomes the newest recent video.
 */
public class vidplayerActivity extends CAppCompatActivity {
    VideoView videoView;
    ArrayList<String> videoUrls;
    ArrayList<String> videoNames;
    int videoPos;
    dbhelper db;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_vidplayer);

        db = new dbhelper(vidplayerActivity.this);
        videoUrls = getIntent().getStringArrayListExtra("VIDEO_URLs");
        videoNames = getIntent().getStringArrayListExtra("VIDEO_NAME");
        videoPos = getIntent().getIntExtra("VIDEO_POS", 0);

        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoPos + 1 < videoUrls.size()) {
                    videoPos++;
                    play();
                }
            }
        });
        play();
    }

    void play() {
        String url = videoUrls.get(videoPos);
        if (videoNames != null) {
            setTitle(videoNames.get(videoPos));
        }
        // Streams are not recorded: only a file on the device, the same test recAdapter plays by.
        if (FileUtils.isFileExists(url)) {
            db.insertUrlRecent(url);
        }
        videoView.setVideoPath(url);
        videoView.start();
    }
}
