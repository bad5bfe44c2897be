/*
 * Fetches a URL with a plain GET and returns the whole reply as UTF-8 text; readBody is also the
 * reading step for JSONParser's requests.
 */
package com.jalreza.edolanguagedictionary.HelperClass;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();

    /**
     * GETs the url and returns the reply body, or null when the call fails.
     */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            return readBody(conn);
        } catch (IOException e) {
            Log.e(TAG, "Service call failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Reads the stream in 4 KB chunks until read returns -1, holding the whole body in memory. For
     * an error status, getInputStream throws IOException, which both callers here turn into null.
     */
    static String readBody(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
