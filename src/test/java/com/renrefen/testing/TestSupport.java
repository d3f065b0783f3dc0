package com.renrefen.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Waits for work that the app hands to other threads (AsyncTask, Volley, Retrofit) and delivers on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, while background threads work, until the condition holds, for at most 15 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(50);
        }
    }

    /** Waits until the app starts the given screen, passing over other screens started before it, and returns its intent. */
    public static Intent waitForStarted(final Class<?> screen) throws Exception {
        final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent next = shadowApp.getNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                next = shadowApp.getNextStartedActivity();
            }
            started[0] = next;
            return next != null;
        });
        return started[0];
    }

    /**
     * Runs the test while this test's own server, the proxy for the server's port (8080), answers the path with the
     * JSON body, and any other path with 404.
     */
    public static void withReply(String path, String json, Callable<?> test) throws Exception {
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final byte[] body = json.getBytes("UTF-8");
        server.createContext(path, exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return "http".equals(uri.getScheme()) && uri.getPort() == 8080
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()))
                        : previous.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            test.call();
        } finally {
            ProxySelector.setDefault(previous);
            server.stop(0);
        }
    }
}
