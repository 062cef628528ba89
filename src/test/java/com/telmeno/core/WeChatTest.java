/*
 * These Robolectric tests cover the WeChat side of the SDK: WeChat login through WxLoginManager,
 * queueing and caching of login requests, binding an account from a web page over the JS bridge,
 * and the share flow that draws a poster. Each test starts the app and then installs a FakeNetwork
 * scripted with answers or failures in order. The test thread then blocks on FakeNetwork.Outcome
 * or Page listeners until the background answer arrives.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.TimeoutError;
import com.quavonex.hongbao.data.ShareInfoBean;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.FakeNetwork;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.web.CompletionHandlerWrapper;
import com.telmeno.core.base.wx.DefaultWxLoginListener;
import com.telmeno.core.base.wx.IWxLoginResultCallback;
import com.telmeno.core.base.wx.WxUserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ShareWxHelper;
import wendu.dsbridge.CompletionHandler;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * A login answer whose user object sits under a blank top-level key: user id u1, ctime 1700
     * and bound to WeChat, all read back through the manager.
     */
    private static final String USER = "{\"\":{\"userId\":\"u1\",\"ctime\":1700,\"bindWeixinFlag\":true}}";

    /**
     * The union id is set last, and the request bodies are checked for it.
     */
    private static WxLoginResult wechatUser() {
        WxLoginResult.UserInfo info = new WxLoginResult.UserInfo();
        info.setNickName("nick");
        WxLoginResult result = new WxLoginResult();
        result.setUserInfo(info);
        result.setOpenId("open1");
        result.setUnionId("union1");
        return result;
    }

    /** The web page's side of the bridge: what the page was answered. */
    private static class Page implements CompletionHandler<String> {
        /**
         * Counted down once by complete, so await is released by the first answer only.
         */
        final CountDownLatch answered = new CountDownLatch(1);
        /**
         * volatile because complete may run on another thread while the test thread reads the
         * field.
         */
        volatile String answer;

        @Override
        public void complete(String value) {
            answer = value;
            answered.countDown();
        }

        JSONObject await() throws Exception {
            // Fails instead of hanging when the page gets no answer within 10 seconds.
            assertTrue("page not answered", answered.await(10, TimeUnit.SECONDS));
            return new JSONObject(answer);
        }
    }

    @After
    public void dropLoginHook() {
        // Tests install a login hook on the shared facade service, which outlives the test, so it
        // is cleared after each one.
        ModuleService.getService(IModuleSceneAdService.class).setWxLoginCallback(null);
    }

    @Test
    public void wechatLoginReachesServerAndCallback() throws Exception {
        SdkTestSupport.startApp();
        // Two requests are expected: the first is answered with USER, the second fails with a
        // timeout.
        FakeNetwork network = FakeNetwork.install(2).answer(USER).fail(new TimeoutError());
        WxLoginManager manager = new WxLoginManager(RuntimeEnvironment.getApplication());

        FakeNetwork.Outcome<WxUserLoginResult> login = new FakeNetwork.Outcome<>();
        // The same Outcome serves as success and error listener, so whichever fires fills it.
        manager.loginWithWechat(wechatUser(), login, login);
        assertEquals("u1", login.await().value.getUserId());
        // The manager keeps the successful result and exposes that same object, along with the
        // bind flag and ctime from the answer.
        assertSame(login.value, manager.getLoginResult());
        assertTrue(manager.isBindWeixin());
        assertEquals(1700, manager.getCtime());
        // the fields' keys are hidden in the source: the last value put (the union id) is what is sent
        assertEquals("union1", new JSONObject(network.body(0)).getJSONObject("").getString(""));

        FakeNetwork.Outcome<WxUserLoginResult> failed = new FakeNetwork.Outcome<>();
        manager.loginWithWechat(wechatUser(), failed, failed);
        // This call sends a new request rather than reusing the earlier result, and gets the
        // scripted timeout.
        assertTrue(failed.await().error instanceof TimeoutError);
    }

    @Test
    public void loginRulesQueueCacheAndErrors() throws Exception {
        SdkTestSupport.startApp();
        Context context = RuntimeEnvironment.getApplication();
        FakeNetwork network = FakeNetwork.install(2).answer(USER).fail(new TimeoutError());
        WxLoginManager manager = new WxLoginManager(context);

        FakeNetwork.Outcome<WxUserLoginResult> noWechat = new FakeNetwork.Outcome<>();
        manager.loginWithWechat(null, noWechat, noWechat);
        // A null WeChat user is refused with an error and sends nothing; both scripted answers are
        // still left for the calls below.
        assertTrue(noWechat.await().error != null);

        FakeNetwork.Outcome<WxUserLoginResult> first = new FakeNetwork.Outcome<>();
        FakeNetwork.Outcome<WxUserLoginResult> second = new FakeNetwork.Outcome<>();
        // Both calls are made before any answer arrives; they share one request, and both
        // listeners get the same result object.
        manager.requestLogin(first, first);
        manager.requestLogin(second, second);
        assertEquals("u1", first.await().value.getUserId());
        assertSame(first.value, second.await().value);
        FakeNetwork.Outcome<WxUserLoginResult> cached = new FakeNetwork.Outcome<>();
        // After a success, a further request is answered from the kept result without touching the
        // network.
        manager.requestLogin(cached, cached);
        assertSame(first.value, cached.await().value);
        assertTrue(manager.isBindWeixin());
        // A new manager reports 1700 as the server time, so the value outlives the instance that
        // received it.
        assertEquals(1700, new WxLoginManager(context).getServerTime());

        // a failed user-info query reaches the error listener even with no success listener
        FakeNetwork.Outcome<WxUserLoginResult> info = new FakeNetwork.Outcome<>();
        manager.fetchUserInfo(null, info);
        assertTrue(info.await().error instanceof TimeoutError);
        // There are two requests in all, the shared login and this query; the null-user and cached
        // calls sent none.
        assertEquals(2, network.requests.size());

        // an error listener that asks again gets a new request and its answer
        FakeNetwork.install(2).fail(new TimeoutError()).answer(USER);
        WxLoginManager retrying = new WxLoginManager(context);
        FakeNetwork.Outcome<WxUserLoginResult> retried = new FakeNetwork.Outcome<>();
        // The error listener asks again from inside the failure callback, and must get a new
        // request rather than rejoin the failed one.
        retrying.requestLogin(null, error -> retrying.requestLogin(retried, retried));
        assertEquals("u1", retried.await().value.getUserId());
    }

    @Test
    public void wechatBindAnswersThePage() throws Exception {
        SdkTestSupport.startApp();
        // The first bind is answered with a user object holding the nickname; the second gets the
        // number 4 in place of an object and is reported to its page as a failure.
        FakeNetwork network = FakeNetwork.install(2).answer("{\"\":{\"nickName\":\"nick\"}}").answer("{\"\":4}");
        IWxLoginResultCallback hook = new DefaultWxLoginListener(null);
        // With a login hook on the facade the bind goes ahead; the next test covers the case
        // without one.
        ModuleService.getService(IModuleSceneAdService.class).setWxLoginCallback(hook);
        WxUserInfo user = new WxUserInfo();
        user.setOpenId("open1");
        user.setUnionId("union1");

        Page page = new Page();
        // onLoginSuccess sends the bind request and answers the wrapped page handler with success
        // and the returned data.
        new DefaultWxLoginListener(new CompletionHandlerWrapper(page)).onLoginSuccess(user);
        JSONObject answer = page.await();
        assertTrue(answer.getBoolean("success"));
        assertEquals("nick", answer.getJSONObject("data").getString("nickName"));
        assertEquals("union1", new JSONObject(network.body(0)).getJSONObject("").getString(""));

        Page refused = new Page();
        new DefaultWxLoginListener(new CompletionHandlerWrapper(refused)).onLoginSuccess(user);
        assertFalse(refused.await().getBoolean("success"));
    }

    @Test
    public void bindRulesFailureAndNoLoginHook() throws Exception {
        SdkTestSupport.startApp();
        FakeNetwork network = FakeNetwork.install(1);

        Page page = new Page();
        DefaultWxLoginListener listener = new DefaultWxLoginListener(new CompletionHandlerWrapper(page));
        listener.onLoginSuccess(new WxUserInfo());
        assertFalse("no login hook: nothing is bound", network.await(300));
        assertNull(page.answer);

        // A failed login answers the page at once with success false, code -1 and the failure text
        // as msg.
        listener.onLoginFail("cancel");
        JSONObject answer = page.await();
        assertFalse(answer.getBoolean("success"));
        assertEquals(-1, answer.getInt("code"));
        assertEquals("cancel", answer.getString("msg"));
    }

    @Test
    public void shareDrawsPosterOffTheMainThread() throws Exception {
        SdkTestSupport.startApp();
        ShareWxHelper.getInstance().registerWx();
        // Null share info is only logged under the AppLogger tag, which the next line checks.
        ShareWxHelper.getInstance().shareToWx(null);
        assertTrue(ShadowLog.getLogsForTag("AppLogger").stream().anyMatch(log -> log.msg.equals("分享信息为空")));

        ShareInfoBean info = new ShareInfoBean();
        info.setQuery("code 123");
        info.setQrcodeUrl("https://h5.example/invite?c=123");
        AtomicReference<Throwable> drawError = new AtomicReference<>();
        CountDownLatch drawn = new CountDownLatch(1);
        // The poster is drawn on a worker thread, so its exception is visible only to the default
        // uncaught handler; the previous handler is restored in finally so other tests are
        // unaffected.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            drawError.set(e);
            drawn.countDown();
        });
        try {
            ShareWxHelper.getInstance().shareToWx(info);
            assertTrue(drawn.await(10, TimeUnit.SECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // the poster's background is an asset whose name is hidden (blank) in the source: it does not open,
        // so drawing stops there and nothing is handed to WeChat
        assertTrue(drawError.get() instanceof NullPointerException);
        assertTrue(java.util.Arrays.stream(drawError.get().getStackTrace())
                .anyMatch(frame -> frame.getMethodName().equals("drawShareImage")));
        // No sendReq log line from the WeChat SDK means no request went out.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .noneMatch(log -> log.msg.startsWith("sendReq")));
    }
}
