/*
 * Fetches a URL with one GET and returns the whole body as UTF-8 text. A malformed URL, a failed
 * connection or a timeout reaches the caller as IOException.
 */
package com.sybetix.appandroid.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Plain HTTP GET. Non-ASCII characters are escaped first; escapes already in the URL are kept.
 */
public class HttpUtil {

    public static String get(String url) throws IOException {
        HttpURLConnection connection;
        try {
            // A string that URI cannot parse, such as one with a raw space, is wrapped in
            // IOException, so callers handle a single exception type.
            connection = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        // Each limit is 10 s: one to connect, one between reads. A stalled server ends in a
        // timeout rather than a hang.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Bytes are gathered and decoded only at the end, so a UTF-8 character split across
            // two reads still decodes whole.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on failure.
            connection.disconnect();
        }
    }
}
