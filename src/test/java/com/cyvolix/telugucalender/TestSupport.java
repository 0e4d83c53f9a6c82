/*
 * Helpers shared by the app's Robolectric tests. served() is the one table of what the local
 * server answers. serveExampleHosts starts a loopback HttpServer once per JVM: plain http reaches
 * it as a proxy, and https addresses on .example hosts are rewritten to it. Tests call
 * serveExampleHosts, fill served(), then start screens. waitFor pumps the main looper until a
 * condition holds, and seededMainActivity uses it to wait for the month title.
 */
package com.cyvolix.telugucalender;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.cyvolix.telugucalender.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Waits for the app's background work, and serves the app's ".example" addresses from a server on
 * this machine, so that no test reaches outside it.
 */
public final class TestSupport {
    /**
     * The port lives in the JVM's properties, so one value both marks the server as started and is
     * shared by sandboxes whose static fields are separate.
     */
    private static final String PORT = "telugucalender.test.port";

    private TestSupport() {
    }

    /** Path to the bytes served there; a path not in it answers 404. Kept in the JVM's properties,
     * since each Robolectric sandbox loads this class anew while the server is started once. */
    @SuppressWarnings("unchecked")
    public static Map<String, byte[]> served() {
        // The first caller creates the map and every later caller, in any sandbox, gets the same
        // one. The concurrent map lets the server's thread read while a test writes.
        return (Map<String, byte[]>) System.getProperties().computeIfAbsent("telugucalender.test.served", key -> new ConcurrentHashMap<String, byte[]>());
    }

    public static void waitFor(BooleanSupplier done) {
        // After thirty seconds the loop stops, and the final assertion fails with "timed out" if
        // the condition is still false.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // moves Android's clock too, so that delayed messages of the app's loopers run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The sleep gives real time to background threads, which moving the looper's clock
                // cannot advance.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silent early return.
                throw new AssertionError(e);
            }
        }
        // The last idle runs whatever the finished work posted, before the caller inspects the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A blank square PNG of the given size. */
    public static byte[] png(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Takes the app's network away. */
    public static void offline() {
        // With no active network info, code that asks ConnectivityManager for the active network
        // gets null. The local server keeps running.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    /** MainActivity after its first start has seeded the database and set up the calendar. */
    public static MainActivity seededMainActivity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView monthYear = activity.findViewById(R.id.monthYear);
        waitFor(() -> monthYear.getText().length() > 0);
        return activity;
    }

    /** Starts the local server once, and sends every ".example" address to it. */
    public static synchronized void serveExampleHosts() throws IOException {
        if (System.getProperty(PORT) == null) {
            // Port 0 lets the system pick a free port, and a backlog of 0 takes the default.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // Only the raw path is looked up, so a query string never affects which body is
                // sent.
                byte[] body = served().get(exchange.getRequestURI().getRawPath());
                // A length of -1 sends no body, so an unknown path gives an empty 404.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            server.start();
            System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
            // http goes through the server as a proxy; https is sent to it as plain http.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", System.getProperty(PORT));
            // The factory returns null for every protocol but https, so the default handlers stay
            // in use. The JVM accepts this factory only once, which the port check ensures.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // https to any other host fails at once rather than leaving the machine.
                    if (!url.getHost().endsWith(".example")) {
                        throw new IOException("only .example hosts are served in tests");
                    }
                    // getFile keeps the path and query, so /img/a.png on any .example host is
                    // fetched as /img/a.png from the local server.
                    return new URL("http://127.0.0.1:" + System.getProperty(PORT) + url.getFile()).openConnection();
                }
            });
        }
    }
}
