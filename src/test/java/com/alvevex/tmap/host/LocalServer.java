package com.alvevex.tmap.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend's part: a MockWebServer on one of the addresses api.AppConfig names, answering each path it is given
 * (longest matching prefix) and {"code":"200"} otherwise, and keeping every request it got.
 */
public class LocalServer implements AutoCloseable {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public LocalServer(String address) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String best = null;
                for (String prefix : answers.keySet()) {
                    if (request.getPath().startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                return new MockResponse().setBody(best == null ? "{\"code\":\"200\"}" : answers.get(best));
            }
        });
        HttpUrl url = HttpUrl.get(address);
        server.start(InetAddress.getByName(url.host()), url.port());
    }

    public LocalServer answer(String pathPrefix, String json) {
        answers.put(pathPrefix, json);
        return this;
    }

    /** Lets the main thread run until a request whose path starts with the prefix has come in (at most 5 s). */
    public RecordedRequest await(String pathPrefix) throws InterruptedException {
        return await(null, pathPrefix);
    }

    /** The same, for a request with the given method. */
    public RecordedRequest await(String method, String pathPrefix) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            for (RecordedRequest request : requests) {
                if (request.getPath().startsWith(pathPrefix) && (method == null || method.equals(request.getMethod()))) {
                    return request;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        throw new AssertionError("no request to " + pathPrefix + "; got " + paths());
    }

    /** Lets the main thread run until the app has done what the check looks for (at most 5 s). */
    public static void until(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 500 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public List<String> paths() {
        List<String> paths = new java.util.ArrayList<>();
        for (RecordedRequest request : requests) {
            paths.add(request.getMethod() + " " + request.getPath());
        }
        return paths;
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
