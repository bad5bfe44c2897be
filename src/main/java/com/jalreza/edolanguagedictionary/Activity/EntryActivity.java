/*
 * Runs once at launch. It opens the TIME_STARTER preferences for later screens, records the
 * device's Wi-Fi MAC under user_mac_id and starts loading one interstitial ad. Then it hands over
 * to EdoDictionaryActivity and finishes, so Back does not return here.
 */
package com.jalreza.edolanguagedictionary.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class EntryActivity extends AppCompatActivity {
    /**
     * Read and replaced by later screens; loadAd only starts loading, so the ad may not be ready
     * when another screen first uses it.
     */
    public static InterstitialAd mInterstitialAd;
    public static SharedPreferences time_starter;
    public static SharedPreferences userLevel;
    public static SharedPreferences userLevelNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        time_starter = getApplicationContext().getSharedPreferences("TIME_STARTER",MODE_PRIVATE);

        // The device's Wi-Fi MAC identifies the visitor; a device that withholds it reports 02:00:00:00:00:00
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        SharedPreferences.Editor mac_set = getApplicationContext().getSharedPreferences("MAC_BLACKLIST_FOOLS",MODE_PRIVATE).edit();
        mac_set.putString("user_mac_id", wifiManager.getConnectionInfo().getMacAddress());
        // apply() updates the in-memory value at once and writes to disk in the background, so the
        // next screen can already read the MAC.
        mac_set.apply();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        startActivity(new Intent(this, EdoDictionaryActivity.class));
        finish();
    }
}
