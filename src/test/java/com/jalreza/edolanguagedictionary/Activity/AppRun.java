/*
 * Starts the app under Robolectric through EntryActivity and sends its HTTP traffic to a
 * DictionaryServer through the JVM proxy settings. It waits for asynchronous replies by running
 * the main looper. Other helpers read rows, texts and buttons as the screen shows them.
 */
package com.jalreza.edolanguagedictionary.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalreza.edolanguagedictionary.R;
import com.jalreza.edolanguagedictionary.server.DictionaryServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Runs the app as its launcher does, against a fresh server stand-in. */
final class AppRun {
    /**
     * Stored by EntryActivity as the device MAC unless a test passes another one.
     */
    static final String MAC = "0a:00:00:00:00:01";

    static ActivityController<EdoDictionaryActivity> start() throws Exception {
        return start(MAC);
    }

    static ActivityController<EdoDictionaryActivity> start(String mac) throws Exception {
        ActivityController<EdoDictionaryActivity> controller = launch(mac, new DictionaryServer(0).port());
        EdoDictionaryActivity activity = controller.get();
        // Returns only once the first reply is shown: the list has an adapter and the word of the
        // day has text.
        waitFor(() -> list(activity).getAdapter() != null && text(activity, R.id.word_itan).length() > 0);
        return controller;
    }

    /** Launches the app with its server behind this port, without waiting for its replies. */
    static ActivityController<EdoDictionaryActivity> launch(String mac, int port) {
        // These properties make HttpURLConnection send every plain http URL to this local port,
        // whatever its host; they are JVM-wide and stay set for later tests until overwritten.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress(mac);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        EntryActivity entry = Robolectric.setupActivity(EntryActivity.class);
        // EntryActivity finishes after starting the dictionary, so its started intent is replayed
        // to build and resume EdoDictionaryActivity.
        return Robolectric.buildActivity(EdoDictionaryActivity.class, shadowOf(entry).getNextStartedActivity()).setup();
    }

    /** A port that nothing listens on, as when the server can't be reached. */
    static int closedPort() throws IOException {
        // Binding port 0 picks a free port, and closing the socket leaves nothing on it, so
        // connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Lets the device's media player play this link. */
    static void playable(EdoDictionaryActivity activity, String link) {
        // Registers the link with the shadow player, giving 1000 ms of playback and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(link)), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of running queued main-thread tasks and sleeping 10 ms, about five
        // seconds, so asynchronous work can post its result; the final assert fails on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static RecyclerView list(View root) {
        // The word list and the favourites dialog both use this id, so the View overload serves
        // either.
        return (RecyclerView) root.findViewById(R.id.cardView);
    }

    static RecyclerView list(EdoDictionaryActivity activity) {
        return list(activity.getWindow().getDecorView());
    }

    static String text(EdoDictionaryActivity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** A row as the list shows it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a fresh holder instead of reading laid-out children, so any position
        // works without layout or scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String rowText(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    /** Clicks the button with this label in the screen's button bar. */
    static void clickButton(EdoDictionaryActivity activity, String label) {
        // The bar is the parent of the add-word view; every child is cast to Button, so another
        // view type there throws ClassCastException.
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.addwordID).getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((Button) bar.getChildAt(i)).getText().equals(label)) {
                bar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
