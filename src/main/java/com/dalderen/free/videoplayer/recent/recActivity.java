/*
 * Shows recently played videos, capped at 20, with a banner ad and a menu action that clears the
 * history. onCreate loads every recent row from dbhelper and deletes everything past the first 20
 * from both the database and the list. Only then does it hand that same list object to recAdapter.
 * Clearing deletes each row from the database, empties the shared list and shows the not-found
 * view.
 */
package com.dalderen.free.videoplayer.recent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dalderen.free.videoplayer.db.dbhelper;
import com.dalderen.free.videoplayer.db.model.recModel;
import com.kabouzeid.gramophone.R;

import io.multimoon.colorful.CAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class recActivity extends CAppCompatActivity {
    Toolbar mToolbar;
    RecyclerView recyclerView;
    recAdapter adapterVideoList;
    public ViewGroup loadingAdLayout;
    /**
     * Shared by reference with recAdapter, so clearing it here also empties the adapter's rows.
     */
    private List<recModel> recent_videos = new ArrayList<>();
    dbhelper db;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_recent_content);

        db = new dbhelper(recActivity.this);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // A banner request is sent once on each onCreate.
        mAdView.loadAd(adRequest);

        mToolbar =  findViewById(R.id.tool_bar);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recent_videos.addAll(db.getAllUrlsRecent());

        if(recent_videos.size() > 20) {
            // Keep only the first 20 entries
            while (recent_videos.size() > 20) {
                // The code always removes index 20, because each removal shifts the later entries
                // down. With 23 entries, three passes delete the 21st, 22nd and 23rd entries in
                // the order getAllUrlsRecent returned them.
                db.deleteUrlRecent(recent_videos.get(20));
                recent_videos.remove(20);
            }
        }

        // The adapter is built only after trimming, because it copies paths from the list in its
        // constructor.
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterVideoList = new recAdapter(recent_videos, recActivity.this);
        recyclerView.setAdapter(adapterVideoList);

        // Checked after trimming, so the not-found view appears only when no recent entries
        // remain.
        if (recent_videos.size()==0) {
            findViewById(R.id.not_found).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.v_clear_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.menu_clear)
        {
            new AlertDialog.Builder(recActivity.this)
                    .setTitle("Clear Recent")
                    .setMessage("Are you sure you want to clear all recent?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Rows are deleted before the list is cleared, because this loop reads
                            // each model from the list.
                            for(int k = 0; k < recent_videos.size(); k++)
                            {
                                db.deleteUrlRecent(recent_videos.get(k));
                            }
                            recent_videos.clear();
                            // The notify call makes the RecyclerView rebind with zero items.
                            adapterVideoList.notifyDataSetChanged();
                            findViewById(R.id.not_found).setVisibility(View.VISIBLE);
                        }})
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action does the same back handling and then returns the superclass
        // result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
