/*
 * Builds signed form bodies and sends them. getEncryStr joins the sorted pairs and appends an MD5
 * sign keyed by the app key. doHttpReqeust runs one HttpURLConnection per call on a new thread,
 * then posts either onSuccess with the body or onFaileure with the status to the main looper.
 * Callers therefore get their callback only once the main thread processes it, never during the
 * call itself.
 */
package com.Elmetec.Adsdk.framework.utils;

import android.os.Handler;
import android.os.Looper;

import com.Elmetec.Adsdk.common.WebApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signed form requests to the ad server: the work runs on its own thread and the answer comes back
 * on the main thread.
 */
public class HttpUtils {

    public interface StringCallback {
        void onSuccess(String message);

        void onFaileure(int errorCode, Exception e);
    }

    /**
     * Bound to the main looper, so every callback runs on the main thread, whichever worker thread
     * finished the request.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Joins the sorted pairs as key=value&..., values URL-encoded and null as empty, then appends
     * sign, the MD5 hex of that joined text followed by the app key.
     */
    public static String getEncryStr(String appKey, TreeMap<String, String> map) {
        // With the init pairs {appid=1001, version=1.0.9, agent=example} and key key-1001-demo,
        // the result is agent=example&appid=1001&version=1.0.9&sign= followed by the MD5 of
        // agent=example&appid=1001&version=1.0.9key-1001-demo.
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String value = entry.getValue() == null ? "" : entry.getValue();
                // The sign covers the encoded values, so a space is signed as +. An empty map
                // gives just sign= followed by the MD5 of the key alone.
                sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            String joined = sb.toString();
            return joined + (joined.isEmpty() ? "" : "&") + "sign=" + md5(joined + (appKey == null ? "" : appKey));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x on a Byte adds 256 to negative values, so each byte gives two lowercase
                // digits and the sign is always 32 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * POST sends body as a form body, GET as the query string. The callback gets the answer body,
     * or the HTTP status (-1 when nothing answered) with the exception.
     */
    public static void doHttpReqeust(final String method, final String url, final String body, final StringCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    // Any method other than POST is sent as GET, with body as the query string
                    // unless body is null.
                    boolean post = WebApi.POST.equals(method);
                    HttpURLConnection conn = (HttpURLConnection) new URL(post || body == null ? url : url + "?" + body).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod(post ? WebApi.POST : WebApi.GET);
                    if (post) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write((body == null ? "" : body).getBytes("UTF-8"));
                        out.close();
                    }
                    // status stays -1 if connecting, writing or reading the status line throws.
                    // Any status other than 200, 204 included, becomes a failure that carries that
                    // status.
                    status = conn.getResponseCode();
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + status);
                    }
                    final String answer = read(conn.getInputStream());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(answer);
                        }
                    });
                } catch (final Exception e) {
                    // Copied into a final local because status is reassigned, and the posted
                    // Runnable can capture only final values.
                    final int code = status;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFaileure(code, e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // Reads to the end of the stream and decodes the whole body as UTF-8 at once, so multibyte
        // characters split across 4096-byte chunks stay intact.
        return out.toString("UTF-8");
    }
}
