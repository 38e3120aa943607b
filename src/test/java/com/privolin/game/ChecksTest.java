/*
 * Runs the network checks against this machine and tests the timing of the logo screen. Ping and
 * trace route answer through a listener, collected as "code:text" strings in results. Network info
 * is fetched through a local HTTP server set as the JVM's proxy. The logo tests drive the
 * lifecycle with Robolectric and count startUp calls on a subclass.
 */
package com.privolin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.syrivik.game.utils.BaseLogoActivity;
import com.un.sdk.UNSDKCode;
import com.un.sdk.info.UNNetworkInfo;
import com.un.sdk.ping.UNPing;
import com.un.sdk.traceRoute.UNTraceRoute;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The network checks of com.un.sdk, and the splash base. */
public class ChecksTest extends GameTest {
    /**
     * A copy-on-write list, because network info reports from another thread while the test thread
     * polls the size.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    private void result(int code, String text) {
        results.add(code + ":" + text);
    }

    /**
     * Returns a mutable ArrayList, since the config methods take an ArrayList and List.of alone
     * gives an immutable list.
     */
    private static ArrayList<String> hosts(String... hosts) {
        return new ArrayList<>(List.of(hosts));
    }

    @Test
    public void pingReportsTheOutputOrTheFailure() {
        start();
        UNPing ping = UNPing.getInstance();
        ping.setListener(this::result);
        // A host "-f" is expected to fail with an IllegalArgumentException report. An empty list
        // fails with a fixed "ipList is null" message instead.
        ping.pingConfig(hosts("-f"), 1, 1, 1);
        ping.run();
        ping.pingConfig(hosts(), 1, 1, 1);
        ping.run();
        // A failed host neither ends later runs nor leaves its output in them.
        ping.pingConfig(hosts("127.0.0.1"), 1, 1, 1);
        ping.run();
        ping.run();

        assertEquals(4, results.size());
        assertTrue(results.get(0), results.get(0).startsWith(UNSDKCode.UNSDK_CODE_PING_FAIL + ":java.lang.IllegalArgumentException"));
        assertEquals(UNSDKCode.UNSDK_CODE_PING_FAIL + ":ping error:ipList is null !!!", results.get(1));
        assertTrue(results.get(2), results.get(2).startsWith(UNSDKCode.UNSDK_CODE_PING_SUCCESS + ":[PING 127.0.0.1"));
        // split(header).length - 1 counts how often the header occurs. A count of 1 means the
        // fourth report holds only its own run and nothing from the third.
        assertEquals(1, results.get(3).split("PING 127.0.0.1").length - 1);
    }

    @Test
    public void traceRouteReachesTheHostOrFails() {
        start();
        UNTraceRoute trace = UNTraceRoute.getInstance();
        trace.setListener(this::result);
        trace.traceRouteConfig(hosts(), 0);
        trace.run();
        trace.traceRouteConfig(hosts("127.0.0.1"), 0);
        trace.run();
        trace.run();
        // A name is reached when it answers; a later failed host keeps the earlier trace.
        trace.traceRouteConfig(hosts("localhost", "-f"), 0);
        trace.run();

        assertEquals(UNSDKCode.UNSDK_CODE_TRACEROUTE_FAIL + ":traceRoute error:ipList is null !!!", results.get(0));
        for (String report : results.subList(1, 3)) {
            // Each reached hop appears as "traceRoute <hop>---<host>" followed by "<host> delay
            // <ms>". For a name, the answering address follows the name in parentheses.
            assertTrue(report, report.matches(UNSDKCode.UNSDK_CODE_TRACEROUTE_SUCCESS
                    + ":traceRoute 1---127.0.0.1\n127.0.0.1 delay [0-9.]+\n"));
        }
        // The "localhost", "-f" run gives two reports. The failure for "-f" arrives first, then a
        // success that keeps localhost's trace and adds a "traceRoute 2----f" header for the
        // failed host.
        assertTrue(results.get(3), results.get(3).startsWith(UNSDKCode.UNSDK_CODE_TRACEROUTE_FAIL + ":java.lang.IllegalArgumentException"));
        assertTrue(results.get(4), results.get(4).matches(UNSDKCode.UNSDK_CODE_TRACEROUTE_SUCCESS
                + ":traceRoute 1---localhost\nlocalhost \\(.+\\) delay [0-9.]+\ntraceRoute 2----f\n"));
        // A router's answer without a ':' after its address, as iputils prints it
        assertEquals("192.0.2.1", trace.splitData("PING 198.51.100.7 (198.51.100.7) 56(84) bytes of data."
                + "From 192.0.2.1 icmp_seq=1 Time to live exceeded--- 198.51.100.7 ping statistics ---", "From", ":"));
    }

    @Test
    public void networkInfoComesThroughTheProxyOfThisMachine() throws Exception {
        start();
        // Port 0 lets the system pick a free port. The handler echoes the requested URI as JSON,
        // so the report shows which address was asked for.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] body = ("{\"asked\":\"" + exchange.getRequestURI() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        int closedPort;
        // Closing the socket at once leaves a port that nothing listens on, so the second request
        // cannot connect through the proxy.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        try {
            // These properties are JVM-wide, so the finally block clears them and stops the
            // server. Without that, later tests in this JVM would keep using the proxy.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
            UNNetworkInfo.getInstance().getNetworkInfo(this::result);
            // await polls at most 100 times, 50 ms apart, about 5 s in all, and returns even if
            // the result never arrives. The final assertEquals catches that case.
            await(() -> results.size() == 1);
            System.setProperty("http.proxyPort", String.valueOf(closedPort));
            UNNetworkInfo.getInstance().getNetworkInfo(this::result);
            await(() -> results.size() == 2);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            proxy.stop(0);
        }

        // The request goes to a plain http URL, which is why the http proxy captures it. The
        // failure text carries no cause.
        assertEquals(List.of(UNSDKCode.UNSDK_CODE_GETINFO_SUCCESS + ":{\"asked\":\"http://ipinfo.io/json\"}",
                UNSDKCode.UNSDK_CODE_GETINFO_FAIL + ":get network info error !!!"), results);
    }

    /**
     * Shows the logo on create and only counts startUp calls, so the tests can see whether and
     * when the base class calls startUp.
     */
    public static class Logo extends BaseLogoActivity {
        int startUps = 0;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            showLogo();
        }

        @Override
        protected void startUp() {
            startUps++;
        }
    }

    @Test
    public void logoStartsUpOnceAndNotWhenFinishedAtOnce() {
        // One logo goes through full setup. The other is created with
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT and destroyed right away. After 5000 ms of looper time
        // only the first has started up, and only once.
        ActivityController<Logo> shown = Robolectric.buildActivity(Logo.class).setup();
        ActivityController<Logo> front = Robolectric.buildActivity(Logo.class,
                new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().destroy();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(1, shown.get().startUps);
        assertEquals(0, front.get().startUps);
    }

    @Test
    public void logoStartsUpAfterThreeSecondsShown() {
        ActivityController<Logo> logo = Robolectric.buildActivity(Logo.class).setup();
        // Trace: 2000 ms shown, 5000 ms stopped, 900 ms shown gives no start-up at 2900 ms of
        // shown time. A further 100 ms reaches 3000 and gives one start-up.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        logo.pause().stop();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        logo.restart().start().resume();
        // About 1000 ms are still owed: the 2000 shown count, the 5000 stopped do not.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(0, logo.get().startUps);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, logo.get().startUps);
    }
}
