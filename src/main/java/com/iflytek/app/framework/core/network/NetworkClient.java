/*
 * Keeps one shared OkHttpClient, reached through getInstance, that builds GET and POST requests
 * from RequestParams and enqueues them. enqueue files each call under its Context in a weak map,
 * so cancelRequests can cancel all of that Context's calls at once. createBody picks the shape of
 * a POST body from the params' flags. runOnMainThread is the step BaseResponseHandler uses to hand
 * results to the main thread.
 */
package com.iflytek.app.framework.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.iflytek.app.framework.project.asynchttp.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The HTTP client of the program's network managers (OkHttp). Requests sent with a Context can be
 * cancelled together through cancelRequests(context, ...); callbacks are posted to the main thread.
 */
public class NetworkClient {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final MediaType JSON = MediaType.parse("application/json");

    private static NetworkClient instance;
    /**
     * Bound to the main looper, so runnables posted from OkHttp threads run on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final OkHttpClient client;
    /**
     * Holds its keys weakly, so a Context that is gone drops out together with its list. enqueue
     * and cancelRequests both synchronize on the map itself before touching it.
     */
    private final Map<Context, List<Call>> requestMap = new WeakHashMap<>();

    private NetworkClient() {
        // The connect timeout is 20 s, and the read and write timeouts are 30 s each. A timeout
        // reaches the callback's onFailure.
        client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Params go into the query string through getUrlWithQueryString.
     */
    public Call get(Context context, String url, RequestParams params, Callback callback) {
        Request request = new Request.Builder().url(getUrlWithQueryString(url, params)).get().build();
        return enqueue(context, request, callback);
    }

    public Call post(Context context, String url, RequestParams params, String contentType, Callback callback) {
        Request request = new Request.Builder().url(url).post(createBody(params, contentType)).build();
        return enqueue(context, request, callback);
    }

    /**
     * The call is recorded before it is enqueued, so cancelRequests can find it even if the reply
     * comes quickly. A null context skips the recording, and such a call cannot be cancelled
     * through this class.
     */
    private Call enqueue(Context context, Request request, Callback callback) {
        Call call = client.newCall(request);
        if (context != null) {
            synchronized (requestMap) {
                List<Call> calls = requestMap.get(context);
                if (calls == null) {
                    calls = new ArrayList<>();
                    requestMap.put(context, calls);
                }
                calls.add(call);
            }
        }
        call.enqueue(callback);
        return call;
    }

    /**
     * Cancels the requests sent with this context; their handlers are not called.
     */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning, CancelReason reason) {
        // The list is taken out of the map under the lock and cancelled outside it. A later cancel
        // for the same context finds nothing.
        List<Call> calls;
        synchronized (requestMap) {
            calls = requestMap.remove(context);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    /**
     * With params a=1, "/p" gives "/p?a=1", "/p?x=2" gives "/p?x=2&a=1" and "/p?" gives "/p?a=1".
     * Null or empty params leave url unchanged.
     */
    public static String getUrlWithQueryString(String url, RequestParams params) {
        if (params == null) {
            return url;
        }
        String paramString = params.getParamString();
        if (paramString.length() == 0) {
            return url;
        }
        if (!url.contains("?")) {
            return url + "?" + paramString;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + paramString : url + "&" + paramString;
    }

    /**
     * Picks the body in this order: null params give an empty form, a JSON streamer gives a JSON
     * object, multipart gives a multipart form, and an explicit contentType sends the param string
     * with that type. Otherwise the text pairs become a URL-encoded form.
     */
    static RequestBody createBody(RequestParams params, String contentType) {
        if (params == null) {
            return new FormBody.Builder().build();
        }
        if (params.isUseJsonStreamer()) {
            // Without a contentType, the JSON body is typed application/json.
            return RequestBody.create(contentType != null ? MediaType.parse(contentType) : JSON, createJson(params).toString());
        }
        if (params.isMultipart()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // Text pairs are added first, then every file under each key, then the streams, which
            // are read fully into memory.
            for (String[] pair : params.getParamsList()) {
                builder.addFormDataPart(pair[0], pair[1]);
            }
            for (Map.Entry<String, List<RequestParams.FileWrapper>> entry : params.getFileParams().entrySet()) {
                for (RequestParams.FileWrapper wrapper : entry.getValue()) {
                    MediaType type = wrapper.contentType != null ? MediaType.parse(wrapper.contentType) : OCTET_STREAM;
                    builder.addFormDataPart(entry.getKey(), wrapper.file.getName(), RequestBody.create(type, wrapper.file));
                }
            }
            for (Map.Entry<String, RequestParams.StreamWrapper> entry : params.getStreamParams().entrySet()) {
                RequestParams.StreamWrapper wrapper = entry.getValue();
                MediaType type = wrapper.contentType != null ? MediaType.parse(wrapper.contentType) : OCTET_STREAM;
                // The part's file name is the stream's own name, or the key when the stream has
                // none.
                String name = wrapper.name != null ? wrapper.name : entry.getKey();
                builder.addFormDataPart(entry.getKey(), name, RequestBody.create(type, readStream(wrapper)));
            }
            return builder.build();
        }
        if (contentType != null) {
            return RequestBody.create(MediaType.parse(contentType), params.getParamString());
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] pair : params.getParamsList()) {
            builder.add(pair[0], pair[1]);
        }
        return builder.build();
    }

    /** Values as strings, streams as {"name", "contentType", "contents" (base64)}. */
    private static JSONObject createJson(RequestParams params) {
        // Values go in as strings. A JSONException is printed, and the object built so far is
        // returned.
        JSONObject json = new JSONObject();
        try {
            for (String[] pair : params.getParamsList()) {
                json.put(pair[0], pair[1]);
            }
            for (Map.Entry<String, RequestParams.StreamWrapper> entry : params.getStreamParams().entrySet()) {
                RequestParams.StreamWrapper wrapper = entry.getValue();
                JSONObject stream = new JSONObject();
                stream.put("name", wrapper.name);
                stream.put("contentType", wrapper.contentType);
                stream.put("contents", Base64.encodeToString(readStream(wrapper), Base64.NO_WRAP));
                json.put(entry.getKey(), stream);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Copies the whole stream into memory in 4096-byte chunks. A read error becomes an
     * IllegalStateException, which surfaces from post on the caller's thread. The stream is closed
     * only when autoClose is set.
     */
    private static byte[] readStream(RequestParams.StreamWrapper wrapper) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = wrapper.inputStream;
        byte[] buffer = new byte[4096];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read upload stream", e);
        } finally {
            if (wrapper.autoClose) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out.toByteArray();
    }
}
