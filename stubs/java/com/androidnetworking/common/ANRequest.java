package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for Fast Android Networking's ANRequest (not served by the registries here): sends the
// multipart/form-data POST with okhttp3 off the main thread, reports upload progress, and gives the JSON
// reply or the error to the listener on the main thread.
public class ANRequest {

    private static final OkHttpClient client = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final Map<String, File> files;
    private final Map<String, String> params;
    private UploadProgressListener progressListener;

    ANRequest(MultiPartBuilder builder) {
        url = builder.url;
        files = builder.files;
        params = builder.params;
    }

    public ANRequest setUploadProgressListener(UploadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        // Each call starts its own thread here; the library runs requests on its own executor.
        new Thread(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).post(body()).build()).execute()) {
                String text = response.body().string();
                // A non-2xx reply becomes onError with the code and body only in the message; the
                // library's ANError also carries them as the error code and body.
                if (!response.isSuccessful()) {
                    fail(listener, "HTTP " + response.code() + ": " + text);
                    return;
                }
                JSONObject json = new JSONObject(text);
                mainHandler.post(() -> listener.onResponse(json));
            } catch (IOException | JSONException | RuntimeException e) {
                fail(listener, e.toString());
            }
        }).start();
    }

    private void fail(JSONObjectRequestListener listener, String text) {
        mainHandler.post(() -> listener.onError(new ANError(text)));
    }

    // The form, wrapped so that every chunk written to the socket is counted.
    private RequestBody body() {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A missing value (e.g. no push id) goes as an empty field.
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.addFormDataPart(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        for (Map.Entry<String, File> file : files.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(file.getValue().getName());
            form.addFormDataPart(file.getKey(), file.getValue().getName(),
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file.getValue()));
        }
        final MultipartBody multipart = form.build();
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return multipart.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return multipart.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long sent;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        sent += byteCount;
                        final long done = sent;
                        if (progressListener != null) mainHandler.post(() -> progressListener.onProgress(done, total));
                    }
                });
                multipart.writeTo(counting);
                counting.flush();
            }
        };
    }

    public static class MultiPartBuilder {
        final String url;
        final Map<String, File> files = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();

        public MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        public MultiPartBuilder addMultipartParameter(String key, String value) {
            params.put(key, value);
            return this;
        }

        // There is no queue to cancel by tag.
        public MultiPartBuilder setTag(Object tag) {
            return this;
        }

        // Requests are sent at once.
        public MultiPartBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
