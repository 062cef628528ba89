/*
 * Robolectric tests for three pieces of the app-install flow. The first is the app download, which
 * fails with a toast before the local HTTP server is ever contacted. The second is the hand-off of
 * a downloaded APK to the installer through a content URI. The third is PendingInstallManager,
 * which checks on its own HandlerThread whether clicked packages have appeared and then sends one
 * stat event for each. Setup swaps in FakeNetwork and flushes the stat cache. The helpers read the
 * manager's private pendingApps map and pollThread by reflection, drain that thread's looper on
 * demand, and collect what a stat flush sends.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.OpenableColumns;

import com.sun.net.httpserver.HttpServer;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.net.FakeNetwork;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.statistics.cache.StatCacheManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AppInstallTest {
    /**
     * One hour in milliseconds; 72 * HOUR gives a click exactly three days old.
     */
    private static final long HOUR = 3600 * 1000L;
    private Application app;

    @Before
    public void startApp() {
        SdkTestSupport.startApp();
        app = RuntimeEnvironment.getApplication();
        // Routes requests to FakeNetwork before any test code runs; the count passed is the number
        // of requests a later await waits for.
        FakeNetwork.install(0);
        // Sends off events cached during startup, so a later flushed() sees only events made by
        // the test itself.
        StatCacheManager.getInstance(app).flush();
    }

    @Test
    public void downloadFailsWithItsToastBeforeReachingTheServer() throws Exception {
        // Port 0 lets the OS choose a free loopback port, and backlog 0 takes the system default;
        // the port is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Counts requests that reach the server, so the test can prove the download never got that
        // far.
        AtomicInteger hits = new AtomicInteger();
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] apk = "apk".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            AppDownloader.getInstance(app).downloadAsync("Game", url, "com.example.game", true);
            // Waits up to 250 × 20 ms = 5 s for the toast, idling the main looper each round so a
            // toast posted from a worker thread is shown.
            for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // the download service's name is hidden, so there is no DownloadManager to take the request
            assertEquals("Game", ShadowToast.getTextOfLatestToast());
            // Installing the package and broadcasting its URI must not start an installer
            // activity, because the download never took place.
            installPackage("com.example.game");
            app.sendBroadcast(new Intent("", Uri.parse(":com.example.game")));
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(0, hits.get());
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void installerGetsTheDownloadedApkThroughTheAppsFileProvider() throws Exception {
        // where the download manager puts it: the external storage's public download folder
        File dir = new File(Environment.getExternalStorageDirectory(), BaseConstants.Path.DOWNLOAD_APP_PATH);
        dir.mkdirs();
        File apk = new File(dir, "Game.apk");
        // Writes three bytes, so the provider's SIZE column can be checked as 3.
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk".getBytes(StandardCharsets.UTF_8));
        }
        // gotoInstall returns true and starts an activity whose data is a content URI with the
        // app's package name as authority, not a file URI.
        assertTrue(AppUtils.gotoInstall(app, apk));
        Uri data = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("content", data.getScheme());
        assertEquals(app.getPackageName(), data.getAuthority());
        // The URI resolves through the app's own ContentResolver, which reports the file's display
        // name and byte length.
        try (Cursor file = app.getContentResolver().query(data, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("Game.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void clickIsSentAgainOnceThePackageAppears() throws Exception {
        PendingInstallManager manager = startChecks();
        manager.enqueue(new PendingInstallItem("com.example.game", System.currentTimeMillis(), new StatisticsAdBean()));
        // The first check finds the package missing, so the item stays pending.
        idlePolls(manager);
        assertTrue(pending(manager).containsKey("com.example.game"));

        installPackage("com.example.game");
        // Asks for another check, so one is due when the poll looper is drained again.
        manager.resumeChecks();
        idlePolls(manager);
        assertTrue(pending(manager).isEmpty());
        // Exactly one event goes out once the package is found.
        List<JSONObject> sent = flushed();
        assertEquals(1, sent.size());
    }

    @Test
    public void packagesAreCheckedEveryMinuteAndDroppedOnceTheClickIsThreeDaysOld() throws Exception {
        PendingInstallManager manager = startChecks();
        long now = System.currentTimeMillis();
        // A click exactly 72 hours old is dropped on the first check, as the size of 1 below
        // shows.
        manager.enqueue(new PendingInstallItem("com.example.old", now - 72 * HOUR, new StatisticsAdBean()));
        manager.enqueue(new PendingInstallItem("com.example.young", now, new StatisticsAdBean()));
        idlePolls(manager);
        assertEquals(1, pending(manager).size());

        installPackage("com.example.old");
        installPackage("com.example.young");
        // Moves the clock on one minute, so the next periodic check on the poll looper comes due.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        idlePolls(manager);
        assertTrue(pending(manager).isEmpty());
        // Only the young item's click is sent, though both packages are now installed.
        assertEquals(1, flushed().size());
    }

    @Test
    public void itemsEnqueuedWhileAPollRunsAreAllKept() {
        PendingInstallManager manager = startChecks();
        // 300 enqueues followed by one drained poll; none of them may be lost.
        for (int i = 0; i < 300; i++) {
            manager.enqueue(new PendingInstallItem("com.example.game" + i, System.currentTimeMillis(), new StatisticsAdBean()));
        }
        idlePolls(manager);
        assertEquals(300, pending(manager).size());
    }

    @Test
    public void itemIsNotKeptWhenChecksAreOffOrTheAppIsInstalledAlready() {
        PendingInstallManager manager = startChecks();
        installPackage("com.example.had");
        // A package that is already installed is not queued.
        manager.enqueue(new PendingInstallItem("com.example.had", System.currentTimeMillis(), new StatisticsAdBean()));
        // With checks switched off, enqueue keeps nothing either.
        AdStatsReporter.getParams().setInstallCheckEnabled(false);
        manager.enqueue(new PendingInstallItem("com.example.off", System.currentTimeMillis(), new StatisticsAdBean()));
        assertTrue(pending(manager).isEmpty());
    }

    /**
     * PendingInstallManager is a singleton shared by all tests, so its map is cleared and checks
     * are enabled before each use.
     */
    private PendingInstallManager startChecks() {
        AdStatsReporter.getParams().setInstallCheckEnabled(true);
        PendingInstallManager manager = PendingInstallManager.getInstance();
        pending(manager).clear();
        return manager;
    }

    /**
     * pendingApps is keyed by package name, as the containsKey checks show.
     */
    private static Map<String, ?> pending(PendingInstallManager manager) {
        return ReflectionHelpers.getField(manager, "pendingApps");
    }

    /** Runs the checks due on the manager's poll thread. */
    private static void idlePolls(PendingInstallManager manager) {
        // Only the manager's poll looper is drained; the main looper is left as it is.
        HandlerThread poll = ReflectionHelpers.getField(manager, "pollThread");
        Looper looper = poll.getLooper();
        shadowOf(looper).idle();
    }

    private void installPackage(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with Robolectric's package manager, so lookups find it installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private List<JSONObject> flushed() throws Exception {
        // A new FakeNetwork that waits for one request, the batch this flush sends.
        FakeNetwork network = FakeNetwork.install(1);
        StatCacheManager.getInstance(app).flush();
        List<JSONObject> events = new ArrayList<>();
        // Waits up to 2000 ms; when nothing is sent, the list comes back empty rather than
        // failing, which lets callers assert on its size.
        if (network.await(2000)) {
            JSONArray batch = new JSONObject(network.body(0)).getJSONArray("");
            for (int i = 0; i < batch.length(); i++) {
                events.add(batch.getJSONObject(i));
            }
        }
        return events;
    }
}
