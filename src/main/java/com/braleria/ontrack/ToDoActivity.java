/*
 * Shows a toolbar with an Up arrow, and sends both Up and the Back key to a freshly started
 * MainActivity, finishing this screen so it leaves the back stack.
 */
package com.braleria.ontrack;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * The to-do list screen: a toolbar, with Up and Back returning to MainActivity.
 */
public class ToDoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar() returns null when no bar was set, so the Up arrow is only turned
        // on when a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the Up arrow reports; any other item falls straight through
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(ToDoActivity.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is caught on key down, before the default handling, and the event is still passed
        // to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(ToDoActivity.this, MainActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
