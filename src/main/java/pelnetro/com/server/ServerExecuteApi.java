/*
 * Both public entry points lead into execute. On a new thread it builds the whole request body in
 * memory, posts it, and reads the reply. With no file Uri the body is URL-encoded form data. With
 * one, it is a multipart form with the fields first and the file last. Progress, the reply text
 * and any failure are all posted through one main-looper Handler, so listener methods run on the
 * main thread in the order they were posted. Any exception, a non-200 status included, ends the
 * request in a single onError.
 */
package pelnetro.com.server;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts requests to the web API off the main thread and answers on the main thread. The url is
 * handed back as APINAME, which the listeners compare with the Constant URLs.
 */
public class ServerExecuteApi {

    /**
     * Each request ends in exactly one of onResponse or onError. Any onApiProgress calls for it
     * come before that.
     */
    public interface ApiResponseListener {
        void onResponse(String response, String APINAME, Gson gson);

        void onError(ANError error);

        void onApiProgress(long bytesUploaded, long totalBytes);
    }

    /**
     * Sends params as form fields; a null value goes as an empty field.
     */
    public static void Parse(Context context, String tag, String url, HashMap<String, String> params, ApiResponseListener listener) {
        // No file key or Uri is passed, so execute takes the URL-encoded branch.
        execute(context, url, params, null, null, listener);
    }

    /**
     * Sends params and the file at fileUri as a multipart form, reporting the bytes as they go out.
     */
    public static void Upload(Context context, String tag, String url, HashMap<String, String> params, String fileKey, Uri fileUri, ApiResponseListener listener) {
        execute(context, url, params, fileKey, fileUri, listener);
    }

    private static void execute(final Context context, final String url, final HashMap<String, String> params,
                                final String fileKey, final Uri fileUri, final ApiResponseListener listener) {
        // The Handler is bound to the main looper, so callbacks reach the main thread whichever
        // thread called Parse or Upload.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    final byte[] body;
                    if (fileUri == null) {
                        body = formBody(params);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    } else {
                        // The boundary is "----" followed by the current time in milliseconds, and
                        // the same string is used in the body and in the header.
                        String boundary = "----" + System.currentTimeMillis();
                        body = multipartBody(context, boundary, params, fileKey, fileUri);
                        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    }
                    // The body is complete before sending, so its exact length is declared up
                    // front and the connection streams it without buffering it again.
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    // Writes go out in blocks of at most 8192 bytes. For a 20000-byte body the
                    // writes are 8192, 8192 and 3616 bytes, and progress is reported as 8192,
                    // 16384 and 20000 of 20000.
                    for (int sent = 0; sent < body.length; ) {
                        int count = Math.min(8192, body.length - sent);
                        out.write(body, sent, count);
                        sent += count;
                        // Each block posts its own final copy of the running count, so every
                        // progress call reports the total at the moment that block was written.
                        final long uploaded = sent;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onApiProgress(uploaded, body.length);
                            }
                        });
                    }
                    out.close();
                    // Any status other than 200, such as 201 or 404, becomes an IOException and
                    // therefore an onError; the body of that reply is not read.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
                    }
                    final String response = new String(readAll(connection.getInputStream()), "UTF-8");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A new Gson is made for each reply.
                            listener.onResponse(response, url, new Gson());
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The exception is wrapped in an ANError so callers keep a single
                            // error type.
                            listener.onError(new ANError(e));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Example: {"mobile":"98 76","code":"0"} gives "mobile=98+76&code=0" or the reverse, because
     * fields follow HashMap order. A null value is sent as "mobile=".
     */
    private static byte[] formBody(HashMap<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        return form.toString().getBytes("UTF-8");
    }

    /**
     * Each field becomes a part made of a delimiter, a Content-Disposition line with its name, a
     * blank line and its value. The file part comes last, then the closing delimiter.
     */
    private static byte[] multipartBody(Context context, String boundary, HashMap<String, String> params,
                                        String fileKey, Uri fileUri) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (Map.Entry<String, String> field : params.entrySet()) {
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                    + (field.getValue() == null ? "" : field.getValue()) + "\r\n").getBytes("UTF-8"));
        }
        // Falls back to application/octet-stream when the resolver gives no type for the Uri.
        String type = context.getContentResolver().getType(fileUri);
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                + fileUri.getLastPathSegment() + "\"\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
                + "\r\n\r\n").getBytes("UTF-8"));
        body.write(readAll(context.getContentResolver().openInputStream(fileUri)));
        // The trailing "--" after the boundary marks the end of the multipart body.
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        return body.toByteArray();
    }

    /**
     * Reads to end of stream into memory and closes the stream after a normal end, whether it
     * holds a file or a server reply.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
