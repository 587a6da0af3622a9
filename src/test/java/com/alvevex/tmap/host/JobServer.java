package com.alvevex.tmap.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvevex.tmap.api.AppConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The backend as a job test needs it: a MockWebServer on the address AppConfig names that answers the requests
 * given ("GET /api/x" matches that method and every path starting with /api/x), 404 to the rest, and keeps what it
 * heard as "METHOD path".
 */
public class JobServer extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    public final List<String> heard = new CopyOnWriteArrayList<>();

    public JobServer start() throws IOException {
        HttpUrl api = HttpUrl.get(AppConfig.apiHost);
        server.setDispatcher(this);
        server.start(InetAddress.getByName(api.host()), api.port());
        return this;
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public JobServer answer(String request, String json) {
        return answer(request, new MockResponse().setBody(json));
    }

    public JobServer answer(String request, MockResponse response) {
        answers.put(request, response);
        return this;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String said = request.getMethod() + " " + request.getPath();
        heard.add(said);
        for (Map.Entry<String, MockResponse> answer : answers.entrySet()) {
            if (said.startsWith(answer.getKey())) {
                return answer.getValue();
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    /** Lets the main thread run (answers arrive on it) until the condition holds or five seconds pass. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
