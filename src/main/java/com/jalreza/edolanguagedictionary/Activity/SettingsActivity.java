/*
 * Shows what the dictionary screen stored in three lines: the Edo and English word counts, kept as
 * strings in its count preferences, and its static favourite count. For example, after a fresh
 * start it reads Edo words: 40, English words: 0, Favourites: 0.
 */
package com.jalreza.edolanguagedictionary.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalreza.edolanguagedictionary.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        SharedPreferences countPref = getApplicationContext().getSharedPreferences(EdoDictionaryActivity.myCountPref,MODE_PRIVATE);
        TextView info = findViewById(R.id.settings_info);
        // getString throws ClassCastException if a count was stored as a number; "0" shows when
        // nothing was stored yet.
        info.setText("Edo words: " + countPref.getString("word_edo","0")
                + "\nEnglish words: " + countPref.getString("word_eng","0")
                + "\nFavourites: " + EdoDictionaryActivity.favouriteCount);
    }
}
