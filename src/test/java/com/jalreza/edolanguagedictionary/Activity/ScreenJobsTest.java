/*
 * Checks the screens and helpers that need no list work: the Settings counts, the share and rate
 * intents, the options menu and the stored progress values.
 */
package com.jalreza.edolanguagedictionary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalreza.edolanguagedictionary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings, share and rate, the options menu and the progress-level helpers. */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {

    @Test
    public void settingsShowWhatTheDictionaryStored() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();
        AppRun.clickButton(activity, "Settings");
        // Settings is started by intent, so it is built here from the captured intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // After a fresh start the Edo count is 40, while the English and favourite counts are
        // still 0, since nothing was swapped or hearted.
        assertEquals("Edo words: 40\nEnglish words: 0\nFavourites: 0",
                ((TextView) settings.findViewById(R.id.settings_info)).getText().toString());
    }

    @Test
    public void shareAndRateNameTheAppsStorePage() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();
        AppRun.clickButton(activity, "Share");
        // The share text is the share_body string, the app name and the store page address, one
        // per line.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_body) + "\n" + activity.getString(R.string.app_name)
                        + "\nhttps://play.google.com/store/apps/details?id=com.jalreza.edolanguagedictionary&hl=en_GB",
                shared.getStringExtra(Intent.EXTRA_TEXT));

        AppRun.clickButton(activity, "Rate");
        Intent rate = shadowOf(activity).getNextStartedActivity();
        // Rate opens a view intent for the app's market details.
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.jalreza.edolanguagedictionary", rate.getDataString());
    }

    @Test
    public void optionsMenuInflates() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();
        assertNotNull(activity.getSupportActionBar());
        // The PopupMenu only supplies an empty Menu to inflate into; true means the menu is to be
        // shown.
        assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, activity.findViewById(R.id.search)).getMenu()));
    }

    @Test
    public void progressLevelsReadBackWhatWasStored() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();
        EdoDictionaryActivity.addShared("level", "beginner");
        assertEquals("beginner", EdoDictionaryActivity.getShared("level"));
        // An unknown key reads back as an empty string, not null.
        assertEquals("", EdoDictionaryActivity.getShared("unknown"));
        EdoDictionaryActivity.addNumShared("words_learnt", "12");
        // Number values go to the separate USER_PROGRESS_NUM preferences, still stored as strings.
        assertEquals("12", activity.getSharedPreferences("USER_PROGRESS_NUM", 0).getString("words_learnt", ""));
    }
}
