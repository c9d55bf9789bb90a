/*
 * Opens the help video that matches the tapped button, first in the YouTube app and otherwise in a
 * browser; back simply delegates to onBackPressed.
 */
package com.renlazo.postermaker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class HelpActivity extends AppCompatActivity {

    /**
     * Seven video ids, indexed 0 to 6 in the same order as the help buttons checked in
     * showHelpVideo.
     */
    private String[] videoIds = new String[]{
            "8WTGmsBmMoE",
            "tFeARO0Twco",
            "egZOR5gyRgw",
            "cgUUAwRSlAU",
            "tdWpYdqJQJE",
            "2pjwG0blb5k",
            "hDMyDG0hZKE",
    };


    public void back(View view){
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    public void showHelpVideo(View view) {
        // A view with none of the seven ids falls through to index 0, the first video.
        int id = 0;
        if (view.getId() == R.id.btnHelpVideoOne) {
            id = 0;
        } else if (view.getId() == R.id.btnHelpVideoTwo) {
            id = 1;
        } else if (view.getId() == R.id.btnHelpVideoThree) {
            id = 2;
        } else if (view.getId() == R.id.btnHelpVideoFour) {
            id = 3;
        } else if (view.getId() == R.id.btnHelpVideoFive) {
            id = 4;
        } else if (view.getId() == R.id.btnHelpVideoSix) {
            id = 5;
        } else if (view.getId() == R.id.btnHelpVideoSeven) {
            id = 6;
        }

        // Prefer the YouTube app, fall back to the browser
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube:" + videoIds[id]));
        Intent intent2 = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + videoIds[id]));
        try {
            // startActivity throws when no app handles the vnd.youtube URI, and the web watch page
            // is opened instead.
            startActivity(intent);
        } catch (Exception ex) {
            startActivity(intent2);
        }
    }
}
