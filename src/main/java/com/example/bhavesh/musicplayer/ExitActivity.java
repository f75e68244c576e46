/*
 * A two-button screen whose single click handler branches on the clicked view's id. The exit
 * branch sends Music_Service an intent carrying the stop-foreground action, and any other view
 * takes the MainActivity branch; the activity finishes either way.
 */
package com.example.bhavesh.musicplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.bhavesh.musicplayer.notification.Music_Service;
import com.freetopmusicplayer.videoplayer.R;

/**
 * Asks whether to leave. Exit stops the player service and closes; Cancel goes back to
 * MainActivity.
 */
public class ExitActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.exit_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit_button) {
            Intent stop = new Intent(this, Music_Service.class);
            stop.setAction("com.action.stopforeground");
            startService(stop);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Runs after both branches, so this screen never stays behind once a choice is made.
        finish();
    }
}
