package c.b.c;

import android.os.Handler;
import android.os.Looper;

import c.b.g.g_2;
import c.b.g.q;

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
public class a_2 {

    private static final OkHttpClient client = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final Map<String, File> files;
    private final Map<String, String> params;
    private q progressListener;

    a_2(j builder) {
        url = builder.url;
        files = builder.files;
        params = builder.params;
    }

    // setUploadProgressListener
    public a_2 N(q listener) {
        progressListener = listener;
        return this;
    }

    // getAsJSONObject
    public void p(final g_2 listener) {
        new Thread(() -> {
            try (Response response = client.newCall(new Request.Builder().url(url).post(body()).build()).execute()) {
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    fail(listener, "HTTP " + response.code() + ": " + text);
                    return;
                }
                JSONObject json = new JSONObject(text);
                mainHandler.post(() -> listener.b(json));
            } catch (IOException | JSONException | RuntimeException e) {
                fail(listener, e.toString());
            }
        }).start();
    }

    private void fail(g_2 listener, String text) {
        mainHandler.post(() -> listener.a(new c.b.e.a_2(text)));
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
                        if (progressListener != null) mainHandler.post(() -> progressListener.a(done, total));
                    }
                });
                multipart.writeTo(counting);
                counting.flush();
            }
        };
    }

    // MultiPartBuilder
    public static class j {
        final String url;
        final Map<String, File> files = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();

        public j(String url) {
            this.url = url;
        }

        // addMultipartFile
        public j o(String key, File file) {
            files.put(key, file);
            return this;
        }

        // addMultipartParameter
        public j r(String key, String value) {
            params.put(key, value);
            return this;
        }

        // setTag: there is no queue to cancel by tag.
        public j v(Object tag) {
            return this;
        }

        // setPriority: requests are sent at once.
        public j u(e_2 priority) {
            return this;
        }

        // build
        public a_2 t() {
            return new a_2(this);
        }
    }
}
