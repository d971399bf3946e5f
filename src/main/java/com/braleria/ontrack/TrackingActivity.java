/*
 * Reads every stored tracking point from DatabaseHelper once, in onCreate, and turns each into a
 * two-line text row of its date, then latitude and longitude. The rows are shown in a plain
 * ListView, so the list does not change while the screen stays open. Up and Back start
 * MainActivity and finish this screen.
 */
package com.braleria.ontrack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.braleria.ontrack.models.DatabaseHelper;
import com.braleria.ontrack.models.TrackingModels;

import java.util.ArrayList;

/**
 * The tracking points stored on the phone since the absence opened, one row each with its time and
 * position. Up and Back return to MainActivity.
 */
public class TrackingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Rows keep the order that getTracking returns; an empty table gives an empty list.
        ArrayList<String> rows = new ArrayList<String>();
        for (TrackingModels tracking : new DatabaseHelper(getApplicationContext()).getTracking()) {
            // Example: a point with latitude -6.2 and longitude 106.8166 shows its date on the
            // first line and -6.2, 106.8166 on the second.
            rows.add(tracking.getTracking_Date() + "\n" + tracking.getLatitude() + ", " + tracking.getLongitude());
        }
        ListView listView = findViewById(R.id.listTracking);
        // simple_list_item_1 is the platform row with a single TextView, which renders the
        // embedded line break as two lines.
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts a new MainActivity and finishes this screen; the superclass result is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(TrackingActivity.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as Up, and the key event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(TrackingActivity.this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
