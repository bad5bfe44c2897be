/*
 * Starts the app from its launcher and checks three results: the MAC was stored, the Edo to
 * English adapter is in place, and the word of the day has a meaning.
 */
package com.jalreza.edolanguagedictionary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.jalreza.edolanguagedictionary.R;
import com.jalreza.edolanguagedictionary.adapter.DataAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher through to the dictionary screen (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    @Test
    public void launcherStoresMacAndOpensTheDictionary() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();

        assertEquals(AppRun.MAC, activity.getSharedPreferences("MAC_BLACKLIST_FOOLS", 0).getString("user_mac_id", ""));
        assertTrue(AppRun.list(activity).getAdapter() instanceof DataAdapter);
        assertNotEquals("", AppRun.text(activity, R.id.word_itan_eng));
        // Prints the word of the day to the test output; nothing is asserted on it.
        System.out.println("Word of the day: " + AppRun.text(activity, R.id.word_itan)
                + " = " + AppRun.text(activity, R.id.word_itan_eng));
    }
}
