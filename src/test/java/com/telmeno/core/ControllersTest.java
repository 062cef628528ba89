/*
 * Robolectric tests for the network controllers, run against FakeNetwork. They check the HTTP
 * method of each request, what its body carries, and how canned answers and failures reach the
 * listeners. FakeNetwork records requests in the order they are sent, and queued answers are
 * handed out in that same order. Each FakeNetwork.Outcome serves as both success and error
 * listener, and its await yields either a value or an error.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.telmeno.core.base.net.FakeNetwork;
import com.telmeno.core.deviceActivate.controller.BlackPkgNetController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ControllersTest {

    @Test
    public void netControllerCallsSendAndHandOnAnswers() throws Exception {
        SdkTestSupport.startApp();
        Context context = RuntimeEnvironment.getApplication();
        // Three queued outcomes, in order: a success carrying a one-element list, an answer that
        // ends as a StarbabaServerError, and a TimeoutError.
        FakeNetwork network = FakeNetwork.install(3).answer("{\"\":{\"list\":[1]}}").answer("{\"\":4}").fail(new TimeoutError());
        NetController controller = new NetController(context);

        FakeNetwork.Outcome<JSONObject> list = new FakeNetwork.Outcome<>();
        // The same Outcome is passed twice, so whichever listener fires completes it.
        controller.fetchList(list, list);
        assertEquals(1, list.await().value.getJSONArray("list").length());
        FakeNetwork.Outcome<JSONObject> record = new FakeNetwork.Outcome<>();
        controller.postRecord(1, 2, "app", record, record);
        assertTrue(record.await().error instanceof com.telmeno.core.base.net.StarbabaServerError);
        FakeNetwork.Outcome<JSONObject> update = new FakeNetwork.Outcome<>();
        controller.postUpdate(3, 4, "app", update, update);
        assertTrue(update.await().error instanceof TimeoutError);

        // fetchList sends a GET, postRecord a POST and postUpdate a PUT.
        assertEquals(Request.Method.GET, network.requests.get(0).getMethod());
        assertEquals(Request.Method.POST, network.requests.get(1).getMethod());
        assertEquals(Request.Method.PUT, network.requests.get(2).getMethod());
        // the params' keys are hidden in the source: the last value put is what is sent
        assertEquals("app", new JSONObject(network.body(1)).getJSONObject("").getString(""));
    }

    @Test
    public void commerceBlackPkgAndReportRequestsAreSent() throws Exception {
        SdkTestSupport.startApp();
        Context context = RuntimeEnvironment.getApplication();
        // Five requests are awaited, but only the first has an answer; the other calls pass null
        // listeners, so their results are never read.
        FakeNetwork network = FakeNetwork.install(5).answer("{\"\":{\"id\":9}}");
        CommerceNetController commerce = new CommerceNetController(context);
        FakeNetwork.Outcome<JSONObject> submit = new FakeNetwork.Outcome<>();
        commerce.submit("type", "user", "order", "item", submit, submit);
        assertEquals(9, submit.await().value.getInt("id"));
        commerce.submitBatch(Collections.singletonMap("k", "v"), null, null);
        new BlackPkgNetController(context).requestBlackPkg("box", null, null);
        unnamed.CommerceNetController.getInstance().postReport("slot", "", "t");
        new StatReportController(context).reportEvent("scene", 1);
        // Blocks until all five requests have been recorded, so body(0) to body(4) follow the
        // order of the calls above.
        network.await();

        assertEquals("item", new JSONObject(network.body(0)).getJSONObject("").getString(""));
        // submitBatch sends a JSON array holding one object per map entry.
        JSONArray batch = new JSONObject(network.body(1)).getJSONArray("");
        assertEquals("v", batch.getJSONObject(0).getString(""));
        assertEquals("box", new JSONObject(network.body(2)).getJSONObject("").getString("blackBox"));
        assertEquals("t", new JSONObject(network.body(3)).getJSONObject("").getString(""));
        // Only the StatReportController body is encoded; it must be decoded with EncodeUtils
        // before it parses as JSON.
        JSONObject report = new JSONObject(com.telmeno.core.encode.EncodeUtils.decode(network.body(4)));
        assertEquals("scene", report.getJSONObject("").getString(""));
    }
}
