package com.alvevex.tmap.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvevex.tmap.api.AppConfig;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;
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
 * (longest matching prefix; a prefix may name the method, "GET /api/x") and {"code":"200"} otherwise, and keeping
 * every request it got. As a rule ({@code @Rule public final LocalServer server = LocalServer.api();}) it serves the
 * app's API for one test and closes after it.
 */
public class LocalServer extends ExternalResource implements AutoCloseable {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    public LocalServer(String address) throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                String said = request.getMethod() + " " + request.getPath();
                String best = null;
                for (String prefix : answers.keySet()) {
                    if ((request.getPath().startsWith(prefix) || said.startsWith(prefix))
                            && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                return best == null ? new MockResponse().setBody("{\"code\":\"200\"}") : answers.get(best);
            }
        });
        start(server, address);
    }

    /** The server on the app's API address (AppConfig.apiHost), for a {@code @Rule} field. */
    public static LocalServer api() {
        try {
            return new LocalServer(AppConfig.apiHost);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts a test's own MockWebServer (queued answers, its own dispatcher) on the given AppConfig address. */
    public static MockWebServer start(MockWebServer server, String address) throws IOException {
        HttpUrl url = HttpUrl.get(address);
        server.start(InetAddress.getByName(url.host()), url.port());
        return server;
    }

    public LocalServer answer(String pathPrefix, String json) {
        return answer(pathPrefix, new MockResponse().setBody(json));
    }

    public LocalServer answer(String pathPrefix, MockResponse response) {
        answers.put(pathPrefix, response);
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
    protected void after() {
        try {
            close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        try {
            server.shutdown();
        } catch (IOException slow) {
            // The port is closed before the wait; a loaded machine can take longer than the 5 s it allows for the
            // connection threads to end, and what the test checked is already settled.
            if (!String.valueOf(slow.getMessage()).startsWith("Gave up waiting")) {
                throw slow;
            }
        }
    }
}
