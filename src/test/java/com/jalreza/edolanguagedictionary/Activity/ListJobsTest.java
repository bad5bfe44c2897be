/*
 * Checks the main list end to end: its 60 rows of words and banners, search filtering and
 * clearing, and the swap between the two directions. It also checks each row's play, share and
 * heart buttons and the favourites dialog. CountingAd replaces the interstitial so shows can be
 * counted without displaying anything.
 */
package com.jalreza.edolanguagedictionary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalreza.edolanguagedictionary.ItemInterface;
import com.jalreza.edolanguagedictionary.R;
import com.jalreza.edolanguagedictionary.adapter.DataAdapter;
import com.jalreza.edolanguagedictionary.adapter.EngDataAdapter;
import com.jalreza.edolanguagedictionary.model.EdoWordEntity;
import com.jalreza.edolanguagedictionary.model.WordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The word list, its search, the direction swap, the row actions and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    // 40 words, a banner first and one before every second word up to the 38th
    private static final int ROWS = 60;

    /**
     * Counts show() calls instead of displaying an ad; tests put it in the static
     * EntryActivity.mInterstitialAd before the action that may show it.
     */
    static class CountingAd extends InterstitialAd {
        int shows;

        CountingAd() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void show() {
            shows++;
        }
    }

    @Test
    public void listShowsTheWordsWithBannerRows() throws Exception {
        RecyclerView list = AppRun.list(AppRun.start().get());
        // The first load runs Edo to English, so the plain DataAdapter is in use.
        assertFalse(list.getAdapter() instanceof EngDataAdapter);
        assertEquals(ROWS, list.getAdapter().getItemCount());
        // Row 0 is a banner, row 1 the first word with its meaning second, and row 3 the next
        // banner.
        assertTrue(AppRun.row(list, 0) instanceof AdView);
        View row = AppRun.row(list, 1);
        assertEquals("Koyo", AppRun.rowText(row, R.id.word_first));
        assertEquals("hello", AppRun.rowText(row, R.id.word_second));
        assertTrue(AppRun.row(list, 3) instanceof AdView);
    }

    @Test
    public void searchFiltersByTheWordsStartAndClearingShowsAll() throws Exception {
        // typed before any list has come, as in a fresh start while the server can't be reached
        EdoDictionaryActivity.mAdapter = null;
        // With a closed port the list never arrives, so the search below runs with no adapter and
        // must leave the list empty without failing.
        EdoDictionaryActivity early = AppRun.launch(AppRun.MAC, AppRun.closedPort()).get();
        ((EditText) early.findViewById(R.id.search)).setText("OK");
        assertNull(AppRun.list(early).getAdapter());

        EdoDictionaryActivity activity = AppRun.start().get();
        EditText search = activity.findViewById(R.id.search);
        RecyclerView list = AppRun.list(activity);
        search.setText("OK");
        // Four words start with OK, ignoring case, and a filtered list has no banners, so Okpia is
        // row 0.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Okpia", AppRun.rowText(AppRun.row(list, 0), R.id.word_first));
        search.setText("");
        // An empty search shows all 40 words but no banner rows, fewer than the 60 of the first
        // load.
        assertEquals(40, list.getAdapter().getItemCount());
    }

    @Test
    public void swapReloadsOnceInTheOtherDirection() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();
        CountingAd ad = new CountingAd();
        // Installed before swapping so the counts below show which swap displayed the ad.
        EntryActivity.mInterstitialAd = ad;
        View swap = activity.findViewById(R.id.swapID);

        // The reload arrives asynchronously, so the wait is for the adapter type to change.
        swap.performClick();
        AppRun.waitFor(() -> AppRun.list(activity).getAdapter() instanceof EngDataAdapter);
        RecyclerView list = AppRun.list(activity);
        assertEquals(ROWS, list.getAdapter().getItemCount());
        // The header labels change places with the list direction.
        assertEquals("English", AppRun.text(activity, R.id.eng));
        assertEquals("Edo", AppRun.text(activity, R.id.edo));
        assertEquals("hello", AppRun.rowText(AppRun.row(list, 1), R.id.word_first));
        assertEquals("Koyo", AppRun.rowText(AppRun.row(list, 1), R.id.word_second));
        // The first swap shows no interstitial; the second one below shows it once.
        assertEquals(0, ad.shows);
        ((EditText) activity.findViewById(R.id.search)).setText("ear");
        // Year matches too, so in this direction the search matches inside a meaning, not only at
        // its start.
        assertEquals(2, list.getAdapter().getItemCount()); // ear, year

        swap.performClick();
        // Swapping back reloads the Edo to English list with its banners again.
        AppRun.waitFor(() -> !(AppRun.list(activity).getAdapter() instanceof EngDataAdapter));
        assertEquals(ROWS, AppRun.list(activity).getAdapter().getItemCount());
        assertEquals(1, ad.shows);
    }

    @Test
    public void rowsPlayShareAndHeartTheirWord() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();
        RecyclerView list = AppRun.list(activity);
        View row = AppRun.row(list, 1);
        // The audio link stored for Koyo, as the favourite read back below confirms; it must be
        // registered before play is clicked.
        String audio = "http://edo-dictionary.example/radiodjs/audio/koyo.mp3";
        AppRun.playable(activity, audio);
        row.findViewById(R.id.word_play).performClick();
        // Play writes the word to the blackboard at once, but the panel becomes visible later,
        // hence the wait.
        assertEquals("Koyo", AppRun.text(activity, R.id.blackboard));
        AppRun.waitFor(() -> activity.findViewById(R.id.blackboardrel).getVisibility() == View.VISIBLE);

        row.findViewById(R.id.word_share).performClick();
        // Share starts a chooser whose wrapped intent carries the text: word, meaning, then
        // further lines.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Koyo :  => hello\n"));

        row.findViewById(R.id.word_heart).performClick();
        // getFavouriteList reads the heart preferences back, giving the meaning and audio stored
        // by the click.
        ArrayList<WordEntity> favourites = activity.getFavouriteList();
        assertEquals(1, favourites.size());
        assertEquals("hello", favourites.get(0).WordMeaning);
        assertEquals(audio, favourites.get(0).WordAudio);
        row.findViewById(R.id.word_heart).performClick();
        assertTrue(activity.getFavouriteList().isEmpty());

        // a word without audio, as added words are, still reads back
        ArrayList<ItemInterface> items = new ArrayList<>(List.of(new EdoWordEntity("Ovien", "sun", "", "", "", "", "", "")));
        // A one-word list without banners, so the new word is row 0.
        list.setAdapter(new DataAdapter(items, activity));
        AppRun.row(list, 0).findViewById(R.id.word_heart).performClick();
        assertEquals("", activity.getFavouriteList().get(0).WordAudio);
    }

    @Test
    public void favouritesListTheHeartedWordsAndLeaveTheMainList() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();
        AppRun.row(AppRun.list(activity), 1).findViewById(R.id.word_heart).performClick();
        // With no ad loaded, Favourites must still open its dialog.
        EntryActivity.mInterstitialAd = null; // no ad loaded

        AppRun.clickButton(activity, "Favourites");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog holds its own list under the same id as the main screen.
        RecyclerView favourites = AppRun.list(dialog.getWindow().getDecorView());
        assertEquals(1, favourites.getAdapter().getItemCount());
        View row = AppRun.row(favourites, 0);
        assertEquals("Koyo", AppRun.rowText(row, R.id.word_first));
        assertEquals("hello", AppRun.rowText(row, R.id.word_second));
        dialog.dismiss();
        CountingAd ad = new CountingAd();
        EntryActivity.mInterstitialAd = ad;
        AppRun.clickButton(activity, "Favourites");
        // Opening favourites again shows the interstitial once and still opens the dialog.
        assertEquals(1, ad.shows);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // After the dialogs, the swap still reloads the main list into English to Edo.
        activity.findViewById(R.id.swapID).performClick();
        AppRun.waitFor(() -> AppRun.list(activity).getAdapter() instanceof EngDataAdapter);
    }
}
