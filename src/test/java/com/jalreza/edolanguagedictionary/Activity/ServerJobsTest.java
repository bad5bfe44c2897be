/*
 * Runs the jobs that call the DictionaryServer: playing the word of the day, adding words with
 * field checks and server replies, reporting a visit when the screen is left, and storing the MAC
 * control list. Most steps wait, because replies arrive asynchronously and only show once the main
 * looper runs.
 */
package com.jalreza.edolanguagedictionary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalreza.edolanguagedictionary.R;
import com.jalreza.edolanguagedictionary.model.EdoWordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The jobs that talk to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    @Test
    public void wordOfTheDayPlaysItsAudio() throws Exception {
        ActivityController<EdoDictionaryActivity> first = AppRun.start();
        playWordOfTheDay(first.get());
        // Two seconds outlast the 1000 ms clip registered by playable, so by then the blackboard
        // has been hidden again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, first.get().findViewById(R.id.blackboardrel).getVisibility());

        // leaving the screen releases the player, and the next screen plays with a new one
        MediaPlayer player = EdoDictionaryActivity.mp;
        first.pause().stop().destroy();
        // END is the state of a released player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        playWordOfTheDay(AppRun.start().get());
    }

    private static void playWordOfTheDay(EdoDictionaryActivity activity) throws Exception {
        String link = AppRun.text(activity, R.id.play_itan_link);
        // The link is built from the lowercased word, so Koyo gives a path ending in
        // /radiodjs/audio/koyo.mp3; the link itself serves as the failure message.
        assertTrue(link, link.endsWith("/radiodjs/audio/" + AppRun.text(activity, R.id.word_itan).toLowerCase() + ".mp3"));
        AppRun.playable(activity, link);

        View play = activity.findViewById(R.id.play_itanID);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        AppRun.waitFor(() -> activity.findViewById(R.id.blackboardrel).getVisibility() == View.VISIBLE);
    }

    /**
     * Each call opens a new add-word dialog, fills both fields and submits; the caller checks what
     * the dialog shows.
     */
    private static Dialog addWordDialog(EdoDictionaryActivity activity, String word, String meaning) {
        activity.findViewById(R.id.addwordID).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mainword)).setText(word);
        ((EditText) dialog.findViewById(R.id.wordmeaning)).setText(meaning);
        dialog.findViewById(R.id.buttonSubmit).performClick();
        return dialog;
    }

    @Test
    public void addWordChecksFieldsAndTheServerKeepsNewWords() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();
        Dialog dialog = addWordDialog(activity, "", "sun");
        // Empty fields are refused at once: the error sits on the field, and no new dialog
        // replaces this one.
        assertEquals("Word cannot be empty", ((EditText) dialog.findViewById(R.id.mainword)).getError().toString());
        assertSame(dialog, ShadowDialog.getLatestDialog());
        dialog = addWordDialog(activity, "Ovien", "");
        assertEquals("Meaning cannot be empty", ((EditText) dialog.findViewById(R.id.wordmeaning)).getError().toString());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        dialog = addWordDialog(activity, "Ovien", "sun");
        TextView added = dialog.findViewById(R.id.wordadded);
        // Success comes from the server's reply, so the message shows only after waiting.
        AppRun.waitFor(() -> added.getVisibility() == View.VISIBLE);
        assertEquals("Word added Successfully!", added.getText().toString());
        assertNull(((EditText) dialog.findViewById(R.id.mainword)).getError());

        dialog = addWordDialog(activity, "Koyo", "hello");
        EditText word = dialog.findViewById(R.id.mainword);
        // Koyo is already in the list, so the server's reply puts this error on the word field.
        AppRun.waitFor(() -> word.getError() != null);
        assertEquals("The word Koyo already exists", word.getError().toString());
        assertFormKept(activity, dialog);

        // Swapping reloads the list from the server, and the new word must come back with its
        // meaning.
        activity.findViewById(R.id.swapID).performClick();
        AppRun.waitFor(() -> {
            // listItemArrayList holds the loaded words; the first Ovien found decides the result.
            for (EdoWordEntity entity : EdoDictionaryActivity.listItemArrayList) {
                if (entity.Word.equals("Ovien")) {
                    return entity.WordMeaning.equals("sun");
                }
            }
            return false;
        });

        // Pointing the proxy at a closed port makes the next request fail, and the form must still
        // stay.
        System.setProperty("http.proxyPort", String.valueOf(AppRun.closedPort()));
        assertFormKept(activity, addWordDialog(activity, "Eki", "market"));
    }

    /** A word the server did not take leaves the form, and no success message, once the loader goes. */
    private static void assertFormKept(EdoDictionaryActivity activity, Dialog dialog) throws Exception {
        // The progress dialog belongs to the activity, so its hiding marks the end of the request.
        AppRun.waitFor(() -> !activity.progressDialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.wordln).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.wordadded).getVisibility());
    }

    @Test
    public void addWordIsRefusedWithoutTheDevicesMac() throws Exception {
        // A start with this MAC gets an add-word dialog that shows the MAC and stays open after
        // submit.
        EdoDictionaryActivity activity = AppRun.start("02:00:00:00:00:00").get();
        Dialog dialog = addWordDialog(activity, "Ovien", "sun");
        assertEquals("02:00:00:00:00:00", ((TextView) dialog.findViewById(R.id.mactext)).getText().toString());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leavingTheScreenReportsTheVisit() throws Exception {
        ActivityController<EdoDictionaryActivity> controller = AppRun.start();
        EdoDictionaryActivity activity = controller.get();
        // The start time stored for this visit, which the report must copy into user_first_level.
        String started = EntryActivity.time_starter.getString("time_stamp", "");
        SharedPreferences macs = activity.getSharedPreferences("MAC_BLACKLIST_FOOLS", 0);

        // Pausing and stopping the screen sends the first report, and the count becomes 1 once it
        // is stored.
        controller.pause().stop();
        AppRun.waitFor(() -> macs.getInt("user_total_visit_s", 0) == 1);
        assertEquals(started, macs.getString("user_first_level", ""));
        // Time spent is kept as hours, minutes and seconds, two digits each.
        assertTrue(macs.getString("user_total_time_spent", "").matches("\\d\\d:\\d\\d:\\d\\d"));

        // Back sends a second report; the count becomes 2 while the first start time is kept.
        activity.onBackPressed();
        AppRun.waitFor(() -> macs.getInt("user_total_visit_s", 0) == 2);
        assertEquals(started, macs.getString("user_first_level", ""));
    }

    @Test
    public void startStoresTheMacControlList() throws Exception {
        EdoDictionaryActivity activity = AppRun.start().get();
        SharedPreferences macs = activity.getSharedPreferences("MAC_BLACKLIST_FOOLS", 0);
        // The control list arrives after start, so the wait is for this MAC's entry and its stored
        // reason.
        AppRun.waitFor(() -> macs.contains("0a:1b:2c:3d:4e:5f"));
        assertEquals("blocked: repeated spam words", macs.getString("0a:1b:2c:3d:4e:5f", ""));
    }
}
