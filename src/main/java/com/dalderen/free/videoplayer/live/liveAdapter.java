/*
 * Binds live TV links to list rows and puts an empty placeholder row after every fourth link.
 * getItemCount adds one slot per LIST_AD_DELTA links, but only when there are more than
 * LIST_AD_DELTA links. getItemViewType marks positions 4, 8, 12 and so on as AD, and
 * getRealPosition maps a row position back to an index into liveTvLinks. Tapping a row opens
 * vidplayerActivity with the full url and name lists and the chosen index, and the row's popup
 * menu deletes that link from the database and from all three lists.
 */
package com.dalderen.free.videoplayer.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.free.videoplayer.db.dbhelper;
import com.dalderen.free.videoplayer.db.model.liveModel;
import com.dalderen.free.videoplayer.vidplayer.vidplayerActivity;
import com.kabouzeid.gramophone.R;

import java.util.ArrayList;
import java.util.List;

public class liveAdapter extends RecyclerView.Adapter<liveAdapter.MyViewHolder> {
    public static final String TAG = "RecyclerViewVideoAdapter";
    /**
     * The same object as the activity's list, so a removal here changes the activity's list too.
     */
    private List<liveModel> liveTvLinks = new ArrayList<>();
    /**
     * Copies of each link's url and name, passed to the player. They are filled only in the
     * constructor and stay aligned because a delete removes the same index from all three lists.
     */
    private ArrayList<String> live_path_string = new ArrayList<>();
    private ArrayList<String> live_name_string = new ArrayList<>();
    private static final int CONTENT = 0;
    private static final int AD = 1;
    /**
     * Every position that is a positive multiple of this value is a placeholder slot.
     */
    private static final int LIST_AD_DELTA = 4;
    private Context context;
    private dbhelper db;

    /**
     * The list is kept by reference, not copied. live_path_string and live_name_string must stay
     * index-aligned with liveTvLinks.
     */
    public liveAdapter(List<liveModel> liveTvLinks, Context context) {
        this.liveTvLinks = liveTvLinks;
        this.context = context;
        db = new dbhelper(context);
        for (int i = 0; i < liveTvLinks.size(); i++) {
            live_path_string.add(liveTvLinks.get(i).geturl());
            live_name_string.add(liveTvLinks.get(i).getName());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;
        switch (viewType) {
            case CONTENT:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.v_tab_child_live_tv, viewGroup, false);
                break;
            // Placeholder rows get a bare View, so the holder's findViewById lookups find none of
            // the row's ids, and onBindViewHolder does nothing for AD rows.
            case AD:
                view = new View(viewGroup.getContext());
                break;
        }
        return new MyViewHolder(view, false);

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int i) {

        int viewType = getItemViewType(i);
        switch (viewType) {
            case CONTENT:
                // The row position is mapped to a list index to skip slots, so position 5, with
                // one slot before it, reads index 4.
                String name = liveTvLinks.get(getRealPosition(i)).getName();

                // A null name falls back to "video" plus the current milliseconds, so the label
                // changes on every bind.
                if(name == null) {
                    name = "video" + System.currentTimeMillis();
                }

                // A name longer than 15 characters keeps its first 15 and gains "...". A
                // 20-character name shows as 18 characters, and the initial below comes from this
                // shortened name.
                if (name.length() > 15) {
                    name = name.substring(0, 15) + "...";
                }

                String initials = String.valueOf(name.charAt(0));

                String video_url = liveTvLinks.get(getRealPosition(i)).geturl();

                myViewHolder.mText.setText(name);
                myViewHolder.initialsText.setText(initials);
                myViewHolder.mImage.setVisibility(View.VISIBLE);

                // The listener captures i from this bind. notifyDataSetChanged after a delete
                // rebinds every row, so the listeners pick up the shifted positions.
                myViewHolder.opt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popup = new PopupMenu(context, myViewHolder.opt);
                        popup.inflate(R.menu.v_clear_menu);
                        // The listener never checks the item id, so any item in the popup deletes
                        // the link.
                        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                int realPosition = getRealPosition(i);
                                // The database row is deleted through its model first, then the
                                // same index is removed from all three lists so they stay aligned.
                                db.deleteUrlLive(liveTvLinks.get(realPosition));
                                live_path_string.remove(realPosition);
                                live_name_string.remove(realPosition);
                                liveTvLinks.remove(realPosition);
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
                        // The player gets the whole url and name lists plus an index, not just one
                        // link. The new-task flag lets startActivity run from a Context that is
                        // not an Activity.
                        Intent intent = new Intent(context, vidplayerActivity.class);
                        intent.putExtra("VIDEO_URLs", live_path_string);
                        intent.putExtra("VIDEO_POS", getRealPosition(i));
                        intent.putExtra("VIDEO_NAME", live_name_string);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case AD:
                break;
        }
    }

    public int getRealPosition(int position) {
        // Subtracts the number of slot positions at or before this one. For position 9, 9 - 9/4 =
        // 7, because positions 4 and 8 are slots. Only content positions map to their own link.
        return position - (position / LIST_AD_DELTA);
    }

    @Override
    public int getItemCount() {
        // For example, 4 links give 4 rows, 5 links give one slot and 6 rows, and 8 links give two
        // slots and 10 rows, with the slots at positions 4 and 8.
        int adSlotCount = 0;
        if (liveTvLinks.size() > 0) {
            if (liveTvLinks.size() > LIST_AD_DELTA) {
                // One extra slot for every LIST_AD_DELTA items.
                adSlotCount = liveTvLinks.size() / LIST_AD_DELTA;
            }

        }
        return liveTvLinks.size() + adSlotCount;
    }

    /**
     * Takes a list index, not a row position; convert a row position with getRealPosition first.
     */
    protected liveModel getItem(int position) {
        return liveTvLinks.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded so the list always starts with a link.
        if (position > 0 && position % LIST_AD_DELTA == 0) {
            return AD;
        } else {
            return CONTENT;
        }
    }

    /**
     * For AD rows, all four view fields remain null, because the placeholder view has none of
     * these ids.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mText;
        private TextView initialsText;
        private ImageView mImage;
        private ImageView opt;

        public MyViewHolder(View itemView, boolean isAd) {
            super(itemView);


            mImage = itemView.findViewById(R.id.VideoInitialsImage);
            mText = itemView.findViewById(R.id.VideoTitleNew);
            initialsText = itemView.findViewById(R.id.VideoInitials);
            opt = itemView.findViewById(R.id.VideoOptions);
        }
    }
}
