// Stand-in for the afinal library's FinalHttp: real HTTP with HttpURLConnection on a small pool of
// background threads; every callback runs on the main looper.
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
import java.util.concurrent.ThreadFactory;

public class FinalHttp {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalHttp");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private int timeout = 30000;

    public FinalHttp() {
    }

    /** Connect and read timeout, in milliseconds. */
    public void configTimeout(int timeoutMs) {
        timeout = timeoutMs;
    }

    public void get(String url, AjaxCallBack<? extends Object> callBack) {
        get(url, null, callBack);
    }

    /** The params go into the query string. */
    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        String query = params == null ? "" : params.getParamString();
        if (query.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        send("GET", url, null, callBack);
    }

    /** Form-urlencoded body, or multipart/form-data when the params hold a file. */
    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        send("POST", url, params == null ? new AjaxParams() : params, callBack);
    }

    @SuppressWarnings("unchecked")
    private void send(final String method, final String url, final AjaxParams body,
            AjaxCallBack<? extends Object> callBack) {
        final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
        final int timeoutMs = timeout;
        MAIN.post(new Runnable() {
            public void run() {
                cb.onStart();
            }
        });
        // Nothing here calls onLoading, so a caller sees onStart and then one onSuccess or
        // onFailure, with no progress in between. The real library can report download progress
        // through onLoading.
        EXECUTOR.execute(new Runnable() {
            public void run() {
                Throwable error;
                String message;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        conn.setConnectTimeout(timeoutMs);
                        conn.setReadTimeout(timeoutMs);
                        conn.setRequestMethod(method);
                        if (body != null) {
                            conn.setDoOutput(true);
                            conn.setRequestProperty("Content-Type", body.getContentType());
                            OutputStream out = conn.getOutputStream();
                            body.writeTo(out);
                            out.close();
                        }
                        int code = conn.getResponseCode();
                        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                        final String text = in == null ? "" : readUtf8(in);
                        if (code >= 200 && code < 300) {
                            deliver(cb, true, text, null);
                            return;
                        }
                        String status = "HTTP " + code + " " + conn.getResponseMessage();
                        error = new IOException(status);
                        message = text.length() > 0 ? text : status;
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    error = e;
                    message = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                deliver(cb, false, message, error);
            }
        });
    }

    private static void deliver(final AjaxCallBack<Object> cb, final boolean ok, final String text,
            final Throwable error) {
        MAIN.post(new Runnable() {
            public void run() {
                if (ok) {
                    cb.onSuccess(text);
                } else {
                    cb.onFailure(error, text);
                }
            }
        });
    }

    private static String readUtf8(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1;) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
