// Stand-in for afinal's FinalHttp (not served by any registry): GET and form POST over HttpURLConnection on a background thread, callbacks on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int timeout = 10 * 1000;
    private String charset = "UTF-8";

    /** 连接与读取超时，毫秒 */
    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** 请求参数与响应内容的编码 */
    public void configCharset(String charSet) {
        this.charset = charSet;
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        send("GET", url, null, callBack);
    }

    public <T> void post(String url, AjaxCallBack<T> callBack) {
        send("POST", url, null, callBack);
    }

    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send("POST", url, params, callBack);
    }

    private <T> void send(final String method, final String url, final AjaxParams params, final AjaxCallBack<T> callBack) {
        final String cs = charset;
        final int to = timeout;
        callBack.onStart();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                String text = null;
                Throwable error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(to);
                    conn.setReadTimeout(to);
                    conn.setRequestMethod(method);
                    if ("POST".equals(method)) {
                        byte[] body = (params == null ? "" : params.getParamString(cs)).getBytes(cs);
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + cs);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    code = conn.getResponseCode();
                    text = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream(), cs);
                    conn.disconnect();
                    if (code >= 300) {
                        error = new IOException("HTTP " + code);
                    }
                } catch (IOException e) {
                    error = e;
                    text = e.getMessage();
                }
                final int errorNo = code;
                final String result = text;
                final Throwable t = error;
                MAIN.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (t == null) {
                            callBack.onSuccess((T) result);
                        } else {
                            callBack.onFailure(t, errorNo, result);
                        }
                    }
                });
            }
        });
    }

    private static String read(InputStream in, String charset) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString(charset);
    }
}
