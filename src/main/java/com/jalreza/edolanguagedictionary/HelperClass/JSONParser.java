/*
 * Sends form fields to a URL and parses the reply as one JSON object. The pairs are URL-encoded
 * into a single form string first; for "POST" that string is the request body, and for any other
 * method it is appended as a query. Both paths read the reply through HttpHandler.readBody.
 */
package com.jalreza.edolanguagedictionary.HelperClass;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {
    private static final String TAG = JSONParser.class.getSimpleName();

    /**
     * Sends the BasicNameValuePair list form-encoded (the body for "POST", the query for "GET")
     * and returns the reply as a JSONObject, or null when the call fails.
     */
    public JSONObject makeHttpRequest(String url, String method, List params) {
        try {
            StringBuilder form = new StringBuilder();
            // Each element must be a NameValuePair. For example, pairs (word, Ovien) and (meaning,
            // the sun) give word=Ovien&meaning=the+sun, since URLEncoder turns spaces into +.
            for (Object param : params) {
                NameValuePair pair = (NameValuePair) param;
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection conn;
            if (method.equals("POST")) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Enabling output makes HttpURLConnection send a POST, and the body must be
                // written before readBody asks for the reply.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            } else {
                conn = (HttpURLConnection) new URL(url + "?" + form).openConnection();
            }
            return new JSONObject(HttpHandler.readBody(conn));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Request failed: " + e.getMessage());
            return null;
        }
    }
}
