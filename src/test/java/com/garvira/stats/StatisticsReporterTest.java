/*
 * A Robolectric test sends every StatisticsReporter event and one protocol-45 upload to a local
 * HTTP server, then checks each record's body. setUp starts a JDK HttpServer on a free loopback
 * port and points StatisticSdk at it. tearDown points StatisticSdk back at DiffConfig.host before
 * stopping the server. The handler queues each request body in received, which the test drains.
 */
package com.garvira.stats;

import static org.junit.Assert.*;

import android.app.Application;

import com.garvira.application.DiffConfig;
import com.ralrobex.privacy.PrivacyHelper;
import com.ralrobex.util.IntentHelper;
import com.sdk.buychannel_zh.internal.Statistics.Statistics45Proxy;
import com.sdk.statistic.StatisticSdk;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReporterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress for the
        // host URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stat", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the body byte by byte until end of stream.
            for (int b; (b = in.read()) != -1; ) out.write(b);
            received.add(out.toString("UTF-8"));
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        init("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // Restores the real host so later statistics use it and not the stopped server.
        init(DiffConfig.host);
        server.stop(0);
    }

    private void init(String host) {
        StatisticSdk.INSTANCE.init(app, app.getPackageName(), IntentHelper.getChannelCode(app),
                new String[]{host}, DiffConfig.productId, DiffConfig.token);
    }

    @Test
    public void startEveryReportAnd45UploadReachTheServer() throws Exception {
        // onCreate is called before and after opting in to usage data; the counts below allow
        // exactly one start record across the two calls.
        app.onCreate();
        PrivacyHelper.setUsageOptIn(true);
        app.onCreate();
        StatisticsReporter.reportRequest(4);
        StatisticsReporter.reportLoadSuccess(4);
        StatisticsReporter.reportShown(4);
        StatisticsReporter.reportClicked(4);
        StatisticsReporter.reportAdClosed(4);
        StatisticsReporter.reportClick(7);
        StatisticsReporter.reportMainShown();
        StatisticsReporter.reportPermissionRequest(1, 1);
        StatisticsReporter.reportPermissionGranted(1, 2);
        StatisticsReporter.reportPermissionEvent(2, 1);
        StatisticsReporter.reportPermissionResult(2, 2);
        Statistics45Proxy.upload(app, new Statistics45Proxy.Statistics45Builder().setChannel("buy").setSender("s"));
        Map<String, JSONObject> byOperation = new HashMap<>();
        // Eleven reports, one 45 upload and one start make the 13 records awaited, each allowed up
        // to ten seconds.
        for (int i = 0; i < 13; i++) {
            String body = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("record " + i, body);
            JSONObject record = new JSONObject(body);
            assertEquals(app.getPackageName(), record.getString("pkg"));
            assertEquals(StatisticSdk.INSTANCE.getUserId(), record.getString("uid"));
            // Records are keyed by operation, so a size of 13 also shows that no operation arrived
            // twice.
            byOperation.put(record.getJSONObject("data").getString("operation"), record);
        }
        assertEquals(13, byOperation.size());
        // Half a second of silence shows no extra record was sent.
        assertNull(received.poll(500, TimeUnit.MILLISECONDS));
        assertEquals(4, byOperation.get("ad_closed").getJSONObject("data").getInt("ad_type"));
        assertEquals(7, byOperation.get("click").getJSONObject("data").getInt("entrance"));
        JSONObject granted = byOperation.get("permission_granted").getJSONObject("data");
        assertEquals(1, granted.getInt("permission"));
        assertEquals(2, granted.getInt("type"));
        assertTrue(byOperation.containsKey("start"));
        assertTrue(byOperation.containsKey("main_shown"));
        JSONObject buy = byOperation.get("buychannel_45");
        // The top-level channel is the app's channel code given to init, separate from the buy
        // channel inside data.
        assertEquals("1", buy.getString("channel"));
        assertEquals("buy", buy.getJSONObject("data").getString("channel"));
    }
}
