/*
 * Shared helpers for Robolectric tests of the app. startApp clears static state and installs
 * providers, waitFor and waitForLoads run the main looper against a deadline, and Server answers
 * HTTP requests from an in-memory map. Tests call startApp before building any activity.
 * waitForLoads spots background work only by thread name, so any live thread whose name ends in
 * Load keeps it waiting.
 */
package ru.bellevio.android;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import com.google.ads.consent.ConsentStatus;

import ru.bellevio.android.ads.AdRequestFactory;
import ru.bellevio.android.iptv.common.provider.IptvProvider;
import ru.bellevio.android.tvg.provider.TvgProvider;

/**
 * Test support: does what Android does at process start and Robolectric leaves out (installs the
 * manifest's content providers), forgets the process-wide singletons of the previous test, and
 * serves files over HTTP on 127.0.0.1.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Call first in each test: a Robolectric test is a new process with a new application. */
    public static void startApp() {
        // Each listed static field is set to null by reflection, so it is built again for the new
        // application; a class or field that no longer exists fails the test with an
        // AssertionError.
        reset("ru.bellevio.android.iptv.common.util.AppPreferences", "instance");
        reset("ru.bellevio.android.iptv.common.provider.PlaylistHistory", "instance");
        reset("ru.bellevio.android.iptv.common.logo.LogoLoader", "instance");
        reset("ru.bellevio.android.iptv.common.graphics.ImageLoaders", "instance");
        reset("ru.bellevio.android.iptv.common.loader.DataLoader", "context");
        reset("ru.bellevio.android.iptv.common.loader.DataLoader", "source");
        reset("ru.bellevio.android.player.libvlc.LibVlcFactory", "libVLC");
        reset("ru.bellevio.lib.http.FileDownloader", "userAgent");
        reset("com.squareup.picasso.Picasso", "singleton");
        reset("ru.bellevio.android.tvg.TvgManager", "instance");
        reset("ru.bellevio.android.tvg.TvgChannels", "instance");
        reset("ru.bellevio.android.tvg.db.TvgDatabaseHelper", "instance");
        reset("com.google.ads.consent.ConsentInformation", "instance");
        // Sets the consent state after ConsentInformation is cleared; tests that need another
        // state, as AdsTest does with UNKNOWN, call updateConsent again after startApp.
        AdRequestFactory.updateConsent(ConsentStatus.PERSONALIZED, false); // the consent mode it starts with
        // Registers both content providers with the new application, so activities that query them
        // find them.
        Robolectric.setupContentProvider(IptvProvider.class);
        Robolectric.setupContentProvider(TvgProvider.class);
    }

    private static void reset(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // A null target object works here only because each reset field is static.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds or the timeout passes; false on timeout. */
    public static boolean waitFor(Condition condition, long timeoutMillis) throws InterruptedException {
        // Wall-clock deadline; the condition is checked first, so one that already holds returns
        // true without running the looper.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Sleeps 20 ms to give background threads time, then runs the tasks queued on the main
            // looper, so work they posted is done before the next check.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return true;
    }

    /** Runs the main looper until no DataLoader thread (PlaylistLoad, GuideLoad) runs; false on timeout. */
    public static boolean waitForLoads(long timeoutMillis) throws InterruptedException {
        return waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Idles the looper between two checks, so work posted by a load thread as it ends
                // is handled, and a load started by that work is caught by the second check.
                if (loadRunning()) {
                    return false;
                }
                ShadowLooper.idleMainLooper();
                return !loadRunning();
            }
        }, timeoutMillis);
    }

    private static boolean loadRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Any thread name ending in Load counts, such as PlaylistLoad and GuideLoad.
            if (thread.getName().endsWith("Load")) {
                return true;
            }
        }
        return false;
    }

    public interface Condition {
        boolean holds();
    }

    /** The next activity started in the app, or null. */
    public static Intent nextStartedActivity() {
        // Each call removes one intent from the application's queue of started activities and
        // returns it.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks the preference with the key in the screen's list, as a tap on its row does. */
    public static void clickPreference(PreferenceActivity activity, String key) {
        // Runs pending tasks so the list holds its rows before they are searched.
        ShadowLooper.idleMainLooper();
        ListView list = activity.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Compares by identity with the Preference object, so the row must hold that same
            // instance.
            if (list.getItemAtPosition(i) == activity.findPreference(key)) {
                Shadows.shadowOf(list).performItemClick(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A key that is unknown or not in the list fails the test with the key as message.
        throw new AssertionError(key);
    }

    /** Serves fixed bodies on 127.0.0.1 and records the requests' User-Agent headers. */
    public static final class Server implements HttpHandler {

        private final HttpServer server;
        private final Map<String, byte[]> files = new HashMap<>();
        /**
         * The handler appends to this list under a lock on the list itself; a request without a
         * User-Agent header adds null.
         */
        public final List<String> userAgents = new ArrayList<>();

        public Server() throws IOException {
            // Port 0 lets the system pick a free port, which put then writes into each url.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this);
            server.start();
        }

        public String put(String path, String body) {
            return put(path, body.getBytes(StandardCharsets.UTF_8));
        }

        public String put(String path, byte[] body) {
            files.put(path, body);
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        public void stop() {
            server.stop(0);
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            synchronized (userAgents) {
                userAgents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            }
            // Looks up only the path, so a query string does not change which body is served.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // A length of -1 sends no body, as for the 404 of an unknown path; a 200 declares the
            // exact body length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        }
    }
}
