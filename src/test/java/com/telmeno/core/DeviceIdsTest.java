/*
 * Robolectric tests for the device identifiers. DeviceIdManager yields a 32-character cdid and
 * uploads it once the user is logged in. OaidManager yields a 36-character oaid, either from the
 * identifier service or, when a config is set, from the source behind it, then reports and caches
 * it. TongdunDeviceId makes a fingerprint at app start, reports it, caches it and serves it later.
 * Results arrive through callbacks, uploads are checked through FakeNetwork, and cached values are
 * read back from SharedPreferences. Static ids in AdStatsReporter are reset before each test and
 * the user is logged out after each one.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.adcore.core.AdStatsReporter;
import com.telmeno.core.adcore.core.SdkParams;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.FakeNetwork;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.deviceActivate.DeviceActivation;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.AdPreferences;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {
    private Application app;

    @Before
    public void startApp() {
        SdkTestSupport.startApp();
        app = RuntimeEnvironment.getApplication();
        // Clears the statically held ids, so a value left by an earlier test cannot pass these
        // checks.
        AdStatsReporter.setCdid(null);
        AdStatsReporter.setOaid(null);
    }

    @After
    public void logOut() {
        // Logs the user out, so the next test begins without a login.
        ModuleService.getService(IUserService.class).setWxUserInfo(null);
    }

    /** The Android id that the vendors' SDKs read (the SDK's own code reads it under a hidden key). */
    private void setVendorAndroidId(String id) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    @Test
    public void shuzilmIdIsHandedOnAndUploadedOnceLoggedIn() throws Exception {
        setVendorAndroidId("a1b2c3");
        IUserService user = ModuleService.getService(IUserService.class);
        BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        SdkParams params = AdStatsReporter.getParams().setShuzilmAppKey("app-key")
                .setCdidCallback((success, cdid) -> results.add(new Object[]{success, cdid}));
        DeviceIdManager.getInstance().init(app, params);
        // Waits up to 10 s; a timeout leaves result null and the next line fails.
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(true, result[0]);
        String cdid = (String) result[1];
        assertEquals(32, cdid.length());
        assertEquals(cdid, AdStatsReporter.getDeviceInfo().getCdid());

        // not logged in: kept until the login retries it, then sent once and stored
        FakeNetwork network = FakeNetwork.install(1).answer("{\"\":{}}");
        user.setWxUserInfo(new WxUserLoginResult());
        DeviceIdManager.getInstance().retryPendingUpload();
        // Retrying twice still sends only once, as the request count below confirms.
        DeviceIdManager.getInstance().retryPendingUpload();
        network.await();
        assertEquals(1, network.requests.size());
        assertEquals(cdid, new JSONObject(network.body(0)).getJSONObject("").getString("cdid"));
        SharePrefenceUtils store = new SharePrefenceUtils(app, "");
        // The id is stored asynchronously, so this polls for up to 100 × 20 ms = 2 s.
        for (int i = 0; i < 100 && !cdid.equals(store.getString("")); i++) {
            Thread.sleep(20);
        }
        assertEquals(cdid, store.getString(""));

        // Fresh SdkParams carry no app key, so the callback reports failure with a null id at
        // once; a poll without a timeout finds it.
        DeviceIdManager.getInstance().init(app, new SdkParams().setCdidCallback(
                (success, id) -> results.add(new Object[]{success, id})));
        result = results.poll();
        assertEquals(false, result[0]);
        assertNull(result[1]);
    }

    @Test
    public void shuzilmQueryFailsOnADeviceWithoutAndroidId() throws Exception {
        // Without an Android id the query fails and no cdid is set.
        setVendorAndroidId(null);
        BlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
        DeviceIdManager.getInstance().init(app, AdStatsReporter.getParams().setShuzilmAppKey("app-key")
                .setCdidCallback((success, cdid) -> results.add(new Object[]{success, cdid})));
        Object[] result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(false, result[0]);
        assertNull(AdStatsReporter.getDeviceInfo().getCdid());
    }

    @Test
    public void oaidComesFromTheIdentifierServiceOrWithAConfigFromShuzilmAndIsCached() throws Exception {
        FakeNetwork network = FakeNetwork.install(2);
        // Resets OaidManager's static lastRequestTime, so a value left by another test cannot
        // change this fetch.
        OaidManager.lastRequestTime = -1;
        SharePrefenceUtils store = new SharePrefenceUtils(app, "");
        // Empties the preferences, so no cached oaid can answer.
        app.getSharedPreferences("", 0).edit().clear().commit();
        // without a config the identifier service answers, at once
        AdStatsReporter.getParams().setOaidConfig(null);
        SdkTestSupport.setDeviceAndroidId(app, "a1b2c3");
        List<String> answers = new ArrayList<>();
        new OaidManager(app).fetchOaid(app, () -> answers.add(AdStatsReporter.getDeviceInfo().getOaid()));
        // The service answers synchronously, so the callback has already run.
        String viaService = answers.get(0);
        assertEquals(36, viaService.length());

        // with one, only Shuzilm, which reads the device's id itself, can answer
        app.getSharedPreferences("", 0).edit().clear().commit();
        SdkTestSupport.setDeviceAndroidId(app, "");
        setVendorAndroidId("a1b2c3");
        AdStatsReporter.getParams().setOaidConfig("shuzilm-app-id");
        CountDownLatch shuzilm = new CountDownLatch(1);
        new OaidManager(app).fetchOaid(app, shuzilm::countDown);
        // Runs work posted to the main looper, then allows up to 10 s for the callback.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(shuzilm.await(10, TimeUnit.SECONDS));
        String oaid = AdStatsReporter.getDeviceInfo().getOaid();
        assertEquals(36, oaid.length());
        // This oaid must differ from the service's, which proves it came from the other source.
        assertFalse(oaid.equals(viaService));
        // Polls for up to 2 s until the cache write lands.
        for (int i = 0; i < 100 && !oaid.equals(store.getString("")); i++) {
            Thread.sleep(20);
        }
        network.await();
        assertTrue(network.body(0).contains(viaService));
        // Each oaid was reported once, in the order it was obtained.
        assertTrue(network.body(1).contains(oaid));

        // the next start answers from the cache, even when no source gives an id
        setVendorAndroidId(null);
        AdStatsReporter.getParams().setOaidConfig(null);
        AdStatsReporter.setOaid(null);
        new OaidManager(app).fetchOaid(app, () -> answers.add(AdStatsReporter.getDeviceInfo().getOaid()));
        assertEquals(oaid, answers.get(1));
        assertEquals(3, (int) ReflectionHelpers.getField(DeviceActivation.getInstance(), "deviceInfoState"));
        // The cached answer makes no further report.
        assertEquals(2, network.requests.size());
    }

    @Test
    public void oaidFailureIsReportedOnceAndNotCached() throws Exception {
        FakeNetwork network = FakeNetwork.install(1);
        OaidManager.lastRequestTime = -1;
        app.getSharedPreferences("", 0).edit().clear().commit();
        AdStatsReporter.getParams().setOaidConfig(null);
        SdkTestSupport.setDeviceAndroidId(app, "");
        List<String> answers = new ArrayList<>();
        OaidManager manager = new OaidManager(app);
        manager.fetchOaid(app, () -> answers.add("oaid"));
        // A second fetch after the failure neither calls back nor sends a second report.
        manager.fetchOaid(app, () -> answers.add("oaid"));
        network.await();
        assertTrue(answers.isEmpty());
        assertEquals(1, network.requests.size());
        assertEquals(4, (int) ReflectionHelpers.getField(DeviceActivation.getInstance(), "deviceInfoState"));
    }

    @Test
    public void tongdunFingerprintIsMadeAtTheAppsStartSentReportedCachedAndServed() throws Exception {
        setVendorAndroidId("a1b2c3");
        // Clears the statically held results, so nothing from an earlier run can answer.
        TongdunDeviceId.callbackResult = null;
        TongdunDeviceId.initResult = null;
        // two stat reports (init's and the callback's), the black-package request and two timing events
        FakeNetwork network = FakeNetwork.install(5);
        // Taken before start-up, so the cache time written later can be checked against it.
        long before = System.currentTimeMillis();
        // a new process: the SDK starts once in each
        ReflectionHelpers.setStaticField(AppActivity.class, "started", null);
        // setup() takes AppActivity through create, start and resume, which starts the SDK.
        Robolectric.buildActivity(AppActivity.class).setup();
        network.await();

        List<String> reported = new ArrayList<>();
        String blackPkgBox = null;
        // Encoded bodies are the stat reports; the plain-JSON body that contains blackBox is the
        // black-package request; the other bodies are not checked.
        for (int i = 0; i < 5; i++) {
            String body = network.body(i);
            if (!body.startsWith("{")) {
                reported.add(new JSONObject(EncodeUtils.decode(body)).getJSONObject("").getString(""));
            } else if (body.contains("blackBox")) {
                blackPkgBox = new JSONObject(body).getJSONObject("").getString("blackBox");
            }
        }
        assertEquals(44, blackPkgBox.length());
        assertEquals(2, reported.size());
        // Both reports and the black-package request carry the same 44-character fingerprint.
        assertEquals(blackPkgBox, reported.get(0));
        assertEquals(blackPkgBox, reported.get(1));
        // the seven-day cache's value and time share one hidden key: the time is what stays
        assertTrue(AdPreferences.getValueTime() >= before);

        List<String> answers = new ArrayList<>();
        // The fingerprint made at start-up is handed over synchronously.
        TongdunDeviceId.requestDeviceId(answers::add);
        assertEquals(blackPkgBox, answers.get(0));
    }

    @Test
    public void tongdunRequestAnswersEmptyAtOnceWhenNothingWasEverMade() {
        TongdunDeviceId.callbackResult = null;
        TongdunDeviceId.initResult = null;
        List<String> answers = new ArrayList<>();
        // With no stored result, the callback runs once, at once, with an empty string.
        TongdunDeviceId.requestDeviceId(answers::add);
        assertEquals(1, answers.size());
        assertEquals("", answers.get(0));
    }
}
