/*
 * Lists recently played video files with a frame thumbnail and a file-name title, opens the player
 * on tap, and removes entries from the database and its lists. recent_videos is the activity's own
 * list object, and recent_path_string is a parallel list of paths built once in the constructor.
 * The player receives that path list together with the tapped index. Tapping a file that still
 * exists shows a loaded interstitial first and starts the player when the ad closes; if no ad is
 * loaded, the player starts at once. Tapping a path that no longer exists removes the entry
 * instead, and so does the row's popup menu.
 */
package com.dalderen.free.videoplayer.recent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalderen.free.videoplayer.db.dbhelper;
import com.dalderen.free.videoplayer.db.model.recModel;
import com.dalderen.free.videoplayer.vidplayer.vidplayerActivity;
import com.kabouzeid.gramophone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows recent videos by file path. getItemViewType always returns CONTENT, so each position is
 * the list index of its video.
 */
public class recAdapter extends RecyclerView.Adapter<recAdapter.MyViewHolder> {
    public static final String TAG = "RecyclerViewVideoAdapter";
    /**
     * The same object as recActivity's list, so removals here change it there too.
     */
    private List<recModel> recent_videos = new ArrayList<>();
    /**
     * Paths only, in the same order as recent_videos; every delete removes the same index from
     * both.
     */
    private ArrayList<String> recent_path_string = new ArrayList<>();
    private static final int CONTENT = 0;
    private static final int AD = 1;
    private static final int LIST_AD_DELTA = 4;
    /**
     * Read when a row is clicked, not when it is bound, so every row uses whichever instance was
     * created last.
     */
    private InterstitialAd mInterstitialAd;
    private Context context;
    private String name;
    private dbhelper db;

    public recAdapter(List<recModel> recentVideos, Context context) {
        this.recent_videos = recentVideos;
        this.context = context;
        db = new dbhelper(context);
        for (int i = 0; i < recent_videos.size(); i++) {
            recent_path_string.add(recent_videos.get(i).geturl());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;
        switch (viewType) {
            case CONTENT:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v_tab_child, viewGroup, false);
                break;
            case AD:
                break;
        }

        // Each new view holder starts a fresh interstitial load and replaces the previous instance
        // in the field.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        return new MyViewHolder(view, false);

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

        int viewType = getItemViewType(i);
        switch (viewType) {
            case CONTENT:
                 if(name == null) {
                    name = "video" + System.currentTimeMillis();
                }

                if (name.length() > 15) {
                    name = name.substring(0, 15) + "...";
                }

                // Final so the click listener below can use it; it is the path exactly as stored.
                final String video_url = recent_videos.get(getRealPosition(i)).geturl();

                // The title is the file name without its folder or extension, so
                // "/storage/emulated/0/Movies/clip.mp4" shows as "clip".
                myViewHolder.mText.setText(FileUtils.getFileNameNoExtension(video_url));

                // Glide decodes a frame of the local video file at this path and shows it as the
                // thumbnail.
                Glide.with(context).load(video_url).into(myViewHolder.mImage);

                myViewHolder.opt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(context, myViewHolder.opt);
                        popup.inflate(R.menu.v_clear_menu);
                        // The listener never checks the item id, so any item in the popup deletes
                        // the entry.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int realPosition = getRealPosition(i);
                                // The database row is deleted through its model first, then the
                                // same index is removed from both lists. notifyDataSetChanged
                                // rebinds the rows so their captured positions are current.
                                db.deleteUrlRecent(recent_videos.get(realPosition));
                                recent_path_string.remove(realPosition);
                                recent_videos.remove(realPosition);
                                notifyDataSetChanged();
                                return true;
                            }
                        });

                        popup.show();

                    }
                });
                myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Existence is checked when the row is clicked, not when it is bound.
                        if(FileUtils.isFileExists(video_url)) {

                            // When an ad is ready it is shown instead of the player, and the
                            // player starts later from onAdClosed.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Intent intent = new Intent(context, vidplayerActivity.class);
                                intent.putExtra("VIDEO_URLs", recent_path_string);
                                intent.putExtra("VIDEO_POS", getRealPosition(i));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                            // Set on every tap of an existing file, which replaces any earlier
                            // listener on the same ad object.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    // The next ad is requested before the player starts, so a
                                    // later tap can show another one.
                                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                                    Intent intent = new Intent(context, vidplayerActivity.class);
                                    intent.putExtra("VIDEO_URLs", recent_path_string);
                                    intent.putExtra("VIDEO_POS", getRealPosition(i));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {

                                }

                                @Override
                                public void onAdOpened() {

                                }

                                @Override
                                public void onAdLoaded() {

                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onAdLeftApplication() {

                                }
                            });

                        } else {
                            // The missing file's entry is removed from the database and both
                            // lists. getRealPosition returns i unchanged, so all three calls use
                            // the same index, and the database delete reads the model before the
                            // list removals.
                            db.deleteUrlRecent(recent_videos.get(getRealPosition(i)));
                            recent_path_string.remove(getRealPosition(i));
                            recent_videos.remove(getRealPosition(i));
                            ToastUtils.showShort("Corrupted file was removed from list!");
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
            case AD:
                break;
        }
    }

    /**
     * There are no slots in this adapter, so the position is the list index.
     */
    public int getRealPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // One row per entry, with no extra slots.
        return recent_videos.size();
    }

    protected recModel getItem(int position) {
        // The position is used directly as the list index, since this adapter has no slots.
        return recent_videos.get(position);
    }

    /**GET THE MAIN THUMBNAIL OF THE VIDEO USING CONTENT PROVIDER*/
    public static String getVideoThumbnail(Context mContext, int VideoID) {
        // Any failure ends in the catch and returns null. This includes a null cursor, or no
        // matching row, which makes getString(0) throw. The cursor is closed either way.
        String[] projection = {MediaStore.Video.Thumbnails.DATA};
        // Selects the DATA column of the thumbnail row whose VIDEO_ID matches, passed as a bound
        // selection argument. Only the first row the provider returns is read.
        try (Cursor cursor = mContext.getContentResolver().query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(VideoID)},
                    null)) {

            cursor.moveToFirst();

            return cursor.getString(0);
        } catch (Exception e) {
            return null;
        }

    }


    @Override
    public int getItemViewType(int position) {
        return CONTENT;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public CardView mParentView;
        private ImageView mImage;
        private TextView mText;
        private ImageView opt;
        boolean isFavourite = false;

        /**
         * Looks up the thumbnail, options and title views by id in the inflated row layout.
         */
        public MyViewHolder(View itemView, boolean isAd) {
            super(itemView);

            mImage = itemView.findViewById(R.id.VideoThumbnailNew);
            opt = itemView.findViewById(R.id.VideoOptions);
            mText = itemView.findViewById(R.id.VideoTitleNew);

        }
    }

}
