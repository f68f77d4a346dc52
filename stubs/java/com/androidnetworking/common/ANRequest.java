// Small working replacement for Fast Android Networking's request and its builder: one HTTP call
// with HttpURLConnection on a background thread; results and progress are posted to the main
// thread. A non-2xx answer, an I/O error or a body that does not parse goes to onError. A
// cancelled request delivers no result or progress and ends with onError.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONArrayRequestListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONArray;
import org.json.JSONObject;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class ANRequest {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final List<ANRequest> running = new CopyOnWriteArrayList<>();

    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DownloadProgressListener progressListener;
    private volatile boolean cancelled;

    private ANRequest(Builder builder) {
        this.builder = builder;
    }

    public static void cancel(Object tag) {
        for (ANRequest request : running) {
            if (tag != null && tag.equals(request.builder.tag))
                request.cancelled = true;
        }
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        start(connection -> {
            long total = connection.getContentLengthLong();
            builder.file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(builder.file)) {
                byte[] buffer = new byte[65536];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled)
                        throw new IOException("cancelled");
                    out.write(buffer, 0, n);
                    done += n;
                    long bytes = done;
                    if (progressListener != null)
                        progress(() -> progressListener.onProgress(bytes, total));
                }
            }
            return listener::onDownloadComplete;
        }, listener::onError);
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        start(connection -> {
            JSONObject response = new JSONObject(readBody(connection));
            return () -> listener.onResponse(response);
        }, listener::onError);
    }

    public void getAsJSONArray(JSONArrayRequestListener listener) {
        start(connection -> {
            JSONArray response = new JSONArray(readBody(connection));
            return () -> listener.onResponse(response);
        }, listener::onError);
    }

    private interface Work {
        /** Reads the answer on the background thread and returns what to run on the main one. */
        Runnable run(HttpURLConnection connection) throws Exception;
    }

    private void start(Work work, Consumer<ANError> onError) {
        running.add(this);
        executor.execute(() -> {
            Runnable result;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
                connection.setRequestMethod(builder.method);
                for (Map.Entry<String, String> header : builder.headers.entrySet())
                    connection.setRequestProperty(header.getKey(), header.getValue());
                if (builder.body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(builder.body.getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                if (code < 200 || code > 299)
                    throw new IOException("HTTP " + code);
                result = work.run(connection);
            } catch (Exception e) {
                ANError error = new ANError(e.toString(), e);
                result = () -> onError.accept(error);
            }
            Runnable last = result;
            handler.post(() -> {
                running.remove(this);
                if (cancelled)
                    onError.accept(new ANError("cancelled", null));
                else
                    last.run();
            });
        });
    }

    private void progress(Runnable runnable) {
        handler.post(() -> {
            if (!cancelled)
                runnable.run();
        });
    }

    private static String readBody(HttpURLConnection connection) throws IOException {
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
    }

    public static class Builder {
        private final String method;
        private String url;
        private final File file;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String body;
        private Object tag;

        /** file is where a download is saved, null for other requests. */
        public Builder(String method, String url, File file) {
            this.method = method;
            this.url = url;
            this.file = file;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder setPriority(Priority priority) {
            // The priority is ignored and requests run in the order the thread pool takes them,
            // unlike Fast Android Networking, which orders its queue by priority.
            return this;
        }

        /** Fills the {key} placeholder of the URL with the URL-encoded value. */
        public Builder addPathParameter(String key, String value) {
            try {
                url = url.replace("{" + key + "}", URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public Builder addJSONObjectBody(JSONObject json) {
            body = json.toString();
            headers.put("Content-Type", "application/json; charset=utf-8");
            return this;
        }

        public Builder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
