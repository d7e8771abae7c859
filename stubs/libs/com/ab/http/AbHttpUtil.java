// Stand-in for andbase's AbHttpUtil (not served by any registry): form POST over HttpURLConnection on a background thread, answers on the main thread.
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AbHttpUtil {
    private static AbHttpUtil instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int timeout = 10 * 1000;

    private AbHttpUtil() {
    }

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil();
        }
        return instance;
    }

    public void post(final String url, final AbRequestParams params, final AbStringHttpResponseListener listener) {
        listener.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String text = null;
                Throwable error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write((params == null ? "" : params.getParamString()).getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    text = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                    conn.disconnect();
                    if (code >= 300) {
                        error = new IOException("HTTP " + code);
                    }
                } catch (IOException e) {
                    error = e;
                    text = e.getMessage();
                }
                final int statusCode = code;
                final String content = text;
                final Throwable t = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (t == null) {
                            listener.onSuccess(statusCode, content);
                        } else {
                            listener.onFailure(statusCode, content, t);
                        }
                        listener.onFinish();
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
