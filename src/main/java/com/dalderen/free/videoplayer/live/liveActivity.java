/*
 * Shows the saved live TV links in a list and lets the user add a named link or clear all links.
 * onCreate reads every row from dbhelper into liveTvLinks and hands that same list object to
 * liveAdapter, so a change made on either side shows on the other. Adding a link writes it to the
 * database and then recreates the activity, which runs onCreate again to reload the list from
 * storage. Clearing deletes each row, empties the shared list and shows the not-found view.
 */
package com.dalderen.free.videoplayer.live;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalderen.free.videoplayer.db.dbhelper;
import com.dalderen.free.videoplayer.db.model.liveModel;
import com.kabouzeid.gramophone.R;

import io.multimoon.colorful.CAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class liveActivity extends CAppCompatActivity {
    Toolbar mToolbar;
    RecyclerView recyclerView;
    liveAdapter adapterVideoList;
    /**
     * The adapter holds this same list object, so it must be filled before the adapter is built:
     * the adapter copies urls and names out of it only in its constructor.
     */
    private List<liveModel> liveTvLinks = new ArrayList<>();
    FloatingActionButton fabAddLink;
    public ViewGroup loadingAdLayout;
    dbhelper db;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_activity_live_tv);

        db = new dbhelper(liveActivity.this);

        mToolbar =  findViewById(R.id.tool_bar);
        mToolbar.setTitle("Live TV");
        // The toolbar's navigation arrow goes through onBackPressed, the same path as the system
        // back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(mToolbar);


        fabAddLink = findViewById(R.id.fab_add_link);
        fabAddLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addLink();
            }
        });

        // Loaded before the adapter is created, because links added to this list later never reach
        // the adapter's copied url and name lists.
        liveTvLinks.addAll(db.getAllUrlsLive());

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapterVideoList = new liveAdapter(liveTvLinks, liveActivity.this);
        recyclerView.setAdapter(adapterVideoList);

        // Checked once after loading, so the not-found view appears only when the database held
        // zero links.
        if (liveTvLinks.size()==0) {
            findViewById(R.id.not_found).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the back handling first and then returns whatever the superclass reports.
        onBackPressed();
        return super.onSupportNavigateUp();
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
            // Nothing is removed unless the positive button is pressed; the negative button has a
            // null listener, so it only dismisses the dialog.
            new AlertDialog.Builder(liveActivity.this)
                    .setTitle("Clear LiveTv Links")
                    .setMessage("Are you sure you want to clear all Links?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Each row is deleted by its model before the list is cleared, because
                            // this loop reads the models from the list.
                            for(int k = 0; k < liveTvLinks.size(); k++)
                            {
                                db.deleteUrlLive(liveTvLinks.get(k));
                            }
                            // Clearing the shared list also empties the adapter's rows, and the
                            // notify call makes the RecyclerView rebind with zero items.
                            liveTvLinks.clear();
                            adapterVideoList.notifyDataSetChanged();
                            findViewById(R.id.not_found).setVisibility(View.VISIBLE);
                        }})
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert).show();
            // Returning true marks the clear item as handled; any other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    void addLink() {
        // Inflated with no parent, since the dialog supplies the container when setView attaches
        // it.
        View twoEditTextsView = LayoutInflater.from(liveActivity.this).inflate(R.layout.v_dialog_live_layout, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(liveActivity.this).create();


        alertDialog.setTitle("Please paste Name and URL below");
        // With cancelable off, the back key and outside touches do not close the dialog; only OK
        // or Cancel does.
        alertDialog.setCancelable(false);

        final EditText etURL = twoEditTextsView.findViewById(R.id.et_dialog_live_url);
        final EditText etName = twoEditTextsView.findViewById(R.id.et_dialog_live_name);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Both fields must be non-empty: a name of "News" with an empty URL shows the
                // toast and saves nothing, while a field holding only spaces still counts as
                // filled.
                if(!etName.getText().toString().isEmpty() && !etURL.getText().toString().isEmpty()) {
                    // insertUrlLive takes the URL first and the name second.
                    db.insertUrlLive(etURL.getText().toString(),etName.getText().toString());
                    adapterVideoList.notifyDataSetChanged();
                    // recreate runs onCreate again, which reloads every row into a new list and
                    // builds a new adapter, so the new link appears with the url and name lists in
                    // step.
                    recreate();
                } else {
                    ToastUtils.showShort("Some info missing");
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                alertDialog.dismiss();
            }
        });
        // The view is attached before show so the dialog opens with both input fields.
        alertDialog.setView(twoEditTextsView);
        alertDialog.show();
    }
}
