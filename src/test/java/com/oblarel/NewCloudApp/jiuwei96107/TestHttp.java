/*
 * Each instance listens on a free loopback port and answers every request with the same 200 reply.
 * Public fields keep the method, path, body and headers of the latest request. url builds
 * addresses on that port and close stops the server. The static helpers run the Robolectric main
 * looper until a condition holds or a background task's thread ends.
 */
package com.oblarel.NewCloudApp.jiuwei96107;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** A one-answer HTTP server on 127.0.0.1 that records the last request, for the library tests. */
public class TestHttp implements AutoCloseable {
    /**
     * Written on the server's thread and read by the test thread, hence volatile.
     */
    public volatile String method, path, body;
    public volatile Headers headers;
    private final HttpServer server;

    public TestHttp(String contentType, byte[] reply) throws Exception {
        // Port 0 lets the system pick a free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The whole body is read before replying, so body holds the full request text.
            in.transferTo(bytes);
            body = bytes.toString("UTF-8");
            headers = exchange.getRequestHeaders();
            path = exchange.getRequestURI().toString();
            method = exchange.getRequestMethod();
            exchange.getResponseHeaders().set("Content-Type", contentType);
            // A nonzero length fixes Content-Length; an empty reply passes 0, which this server
            // API treats as chunked.
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds (callbacks are posted there), or fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling advances the looper clock by 50 ms and runs due callbacks. The short real
            // sleep lets server and worker threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** Runs close, then waits until one fewer live thread is running this Runnable class. */
    public static void awaitOneEnds(Class<? extends Runnable> task, Runnable close) throws InterruptedException {
        // Counted before close so the wait targets exactly one fewer. If two such threads end, the
        // count skips past it and the wait times out.
        long before = running(task);
        close.run();
        await(() -> running(task) == before - 1);
    }

    private static long running(Class<? extends Runnable> task) {
        // A thread counts when any frame of its stack belongs to a class with exactly this name.
        return Thread.getAllStackTraces().values().stream()
                .filter(stack -> Arrays.stream(stack).anyMatch(f -> f.getClassName().equals(task.getName()))).count();
    }
}
