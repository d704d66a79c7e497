/*
 * Sends GET, form POST and download requests with HttpURLConnection, each on a new thread, and
 * delivers the callback on the main looper. All three public methods go through request, where a
 * non-null body makes it a POST and a non-null file sends the reply to disk instead of into a
 * string. A status other than 200, or an IOException, becomes onError with a short message;
 * otherwise onSuccess gets the UTF-8 text or the file's path.
 */
package com.eltetor.wuliubang.backtripshipper.utils.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs each request on a thread of its own and answers on the main thread.
 */
public class HttpUtil {

    /**
     * Called on the main thread; onSuccess's data is the reply text or, for a download, the file's
     * path.
     */
    public interface HttpCallBack {
        void onSuccess(String data);

        void onError(String msg);
    }

    public void getJson(String url, HttpCallBack httpCallBack) {
        request(url, null, null, httpCallBack);
    }

    /**
     * Saves what the url serves into the file; onSuccess gets the file's path.
     */
    public void download(String url, File file, HttpCallBack httpCallBack) {
        request(url, null, file, httpCallBack);
    }

    /**
     * Posts the map as a UTF-8 form; the map is read before this returns.
     */
    public void postMap(String url, Map<String, String> map, HttpCallBack httpCallBack) {
        // Example: {a=1, b=x y} gives a=1&b=x+y, with the pairs in the map's iteration order; a
        // null value is sent as empty, as in b=.
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(body.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        request(url, body.toString(), null, httpCallBack);
    }

    private void request(final String url, final String body, final File file, final HttpCallBack httpCallBack) {
        // Made on the caller's thread before the worker starts, and tied to the main looper
        // whichever thread called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = null;
                String error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connecting and for waiting on data, so a dead server
                    // ends in onError instead of a thread that waits forever.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (body != null) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    // For example, a 404 gives onError("HTTP 404"), and the body is not read.
                    if (code != HttpURLConnection.HTTP_OK) {
                        error = "HTTP " + code;
                    } else if (file == null) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(connection.getInputStream(), out);
                        data = out.toString("UTF-8");
                    } else {
                        copy(connection.getInputStream(), new FileOutputStream(file));
                        data = file.getPath();
                    }
                } catch (IOException e) {
                    // String.valueOf turns a null message into the text "null", so msg stays
                    // non-null and the error branch below is still taken.
                    error = String.valueOf(e.getMessage());
                }
                final String answer = data;
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            httpCallBack.onSuccess(answer);
                        } else {
                            httpCallBack.onError(msg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, then closes both streams, including the
     * file stream that a download passes in.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
    }
}
