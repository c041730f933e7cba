// Stand-in for OkGo (com.lzy.okgo.request.base.Request): one HTTP request being set up (headers, params,
// files) and run asynchronously on the OkHttpClient held by OkGo, reporting to an AbsCallback on the
// main thread. Requests without a body put their params in the query string; requests with a body send
// them form-encoded, or as multipart/form-data once a file has been added.
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds an OkHttp request from the collected headers, params and files and sends it once through
 * OkGo's client; unlike OkGo, no cache mode or retry count is applied, and only OkGo's common
 * headers are merged in, not its common params.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected String url;
    protected String method;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** Whether this method sends its params in a body (POST, PUT) rather than in the query string. */
    protected abstract boolean hasBody();

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Adds every entry of the map as a param (null values are skipped). */
    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                params(entry.getKey(), entry.getValue());
            }
        }
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            List<String> values = urlParamsMap.get(key);
            if (values == null) {
                values = new ArrayList<>();
                urlParamsMap.put(key, values);
            }
            values.add(value);
        }
        return (R) this;
    }

    /** Adds a file part; the request is then sent as multipart/form-data. */
    public R params(String key, File file) {
        if (key != null && file != null) {
            List<File> files = fileParamsMap.get(key);
            if (files == null) {
                files = new ArrayList<>();
                fileParamsMap.put(key, files);
            }
            files.add(file);
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Object getTag() {
        return tag;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public Map<String, List<String>> getParams() {
        return urlParamsMap;
    }

    /** Builds the OkHttp request: OkGo's common headers, then this request's headers, params and files. */
    public okhttp3.Request generateRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("not an http(s) url: " + url);
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        HttpHeaders all = new HttpHeaders();
        all.put(OkGo.getInstance().getCommonHeaders());
        all.put(headers);
        for (Map.Entry<String, String> h : all.headersMap.entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        if (hasBody()) {
            builder.url(parsed);
            builder.method(method, generateBody());
        } else {
            HttpUrl.Builder urlBuilder = parsed.newBuilder();
            for (Map.Entry<String, List<String>> p : urlParamsMap.entrySet()) {
                for (String value : p.getValue()) {
                    urlBuilder.addQueryParameter(p.getKey(), value);
                }
            }
            builder.url(urlBuilder.build());
            builder.method(method, null);
        }
        return builder.build();
    }

    protected RequestBody generateBody() {
        if (fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> p : urlParamsMap.entrySet()) {
                for (String value : p.getValue()) {
                    form.add(p.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> p : urlParamsMap.entrySet()) {
            for (String value : p.getValue()) {
                multipart.addFormDataPart(p.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> f : fileParamsMap.entrySet()) {
            for (File file : f.getValue()) {
                multipart.addFormDataPart(f.getKey(), file.getName(),
                        RequestBody.create(guessMediaType(file.getName()), file));
            }
        }
        return multipart.build();
    }

    private static MediaType guessMediaType(String fileName) {
        String type = null;
        try {
            type = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""));
        } catch (RuntimeException ignored) {
            // fall through to the default
        }
        if (type == null) {
            type = "application/octet-stream";
        }
        return MediaType.parse(type);
    }

    /**
     * Sends the request asynchronously. On the main thread the callback then gets onStart, onSuccess with
     * the body made by convertResponse (or onError with the exception, also for HTTP 404 and 5xx), and onFinish.
     */
    public void execute(final AbsCallback<T> callback) {
        final Request<T, R> self = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(self);
            }
        });
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(callback, Response.<T>error(false, null, null, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, Response.<T>error(false, call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        deliverError(callback, Response.<T>error(false, call, response,
                                new IOException("HTTP " + code + " " + response.message() + " for " + request.url())));
                        return;
                    }
                    final T body;
                    try {
                        body = callback.convertResponse(response);
                    } catch (Throwable t) {
                        deliverError(callback, Response.<T>error(false, call, response, t));
                        return;
                    }
                    final Response<T> success = Response.success(false, body, call, response);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(success);
                            callback.onFinish();
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Response<T> error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(error);
                callback.onFinish();
            }
        });
    }

    private static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            OkGo.getInstance().getDelivery().post(runnable);
        }
    }
}
