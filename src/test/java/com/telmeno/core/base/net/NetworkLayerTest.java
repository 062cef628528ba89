/*
 * Runs the SDK's request classes end to end against FakeNetwork. Each test installs a fake with
 * the answers it needs, sends requests through the builders or straight through NetWorker's queue,
 * waits on an Outcome, then checks what reached the listeners and what the request put on the
 * wire. The tests cover the signed JSON POST and its server-code error, the header signature, the
 * encoded security request, GET, gzip and protobuf requests, and a protobuf answer carrying an
 * error code. Answers are consumed in send order, so each test sends its requests in the order it
 * queued the answers.
 */
package com.telmeno.core.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.google.protobuf.ByteString;
import com.telmeno.core.SdkTestSupport;
import com.telmeno.core.base.net.proto.ProtobufNetRequest;
import com.telmeno.core.base.net.proto.bean.NetProtobuf;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private Context context;

    @Before
    public void startSdk() {
        SdkTestSupport.startApp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signedPostWrapsParamsAndDeliversByCode() throws Exception {
        // Requests u1, u2 and u3 use up these three answers in turn; each request waits for its
        // outcome before the next is sent, which keeps that order.
        FakeNetwork network = FakeNetwork.install(3)
                .answer("{\"\":{\"ok\":true}}")
                .answer("{\"\":7}")
                .fail(new NoConnectionError());
        JSONObject params = new JSONObject().put("k", "v");
        FakeNetwork.Outcome<JSONObject> ok = new FakeNetwork.Outcome<>();
        NetRequest.requestBuilder(context).Url("u1").Json(params).Success(ok).Fail(ok).build().request();
        // The first answer wraps the payload under a key, and the listener receives the inner
        // object with ok set, so the request unwraps it before delivery.
        assertTrue(ok.await().value.getBoolean("ok"));
        assertEquals(Request.Method.POST, network.requests.get(0).getMethod());
        // The params are nested under a key in the posted body, not sent as the top-level object.
        assertEquals("v", new JSONObject(network.body(0)).getJSONObject("").getString("k"));

        FakeNetwork.Outcome<JSONObject> refused = new FakeNetwork.Outcome<>();
        NetRequest.requestBuilder(context).Url("u2").Success(refused).Fail(refused).build().request();
        // The second answer carries 7 where the payload object would be; it reaches the error
        // listener as a StarbabaServerError with code 7, and no value is delivered.
        StarbabaServerError error = (StarbabaServerError) refused.await().error;
        assertEquals(7, error.getErrorCode());
        assertNull(refused.value);

        FakeNetwork.Outcome<JSONObject> broken = new FakeNetwork.Outcome<>();
        NetRequest.requestBuilder(context).Url("u3").Success(broken).Fail(broken).build().request();
        // A queued transport failure reaches the listener as the same NoConnectionError type.
        assertTrue(broken.await().error instanceof NoConnectionError);
    }

    @Test
    public void headerCarriesTimestampAndItsSignature() throws Exception {
        NetRequest request = NetRequest.requestBuilder(context).Url("u").build();
        // transformHeader(false) gives the header as JSON text; with true the signature comes back
        // encoded, and EncodeUtils.decode restores the 32 characters.
        JSONObject header = new JSONObject(request.transformHeader(false));
        // every header key is hidden in the source, so only the last value, the signature, stays
        String signature = header.getString("");
        assertEquals(32, signature.length());
        JSONObject open = new JSONObject(request.transformHeader(true));
        assertEquals(32, EncodeUtils.decode(open.getString("")).length());
    }

    @Test
    public void securityRequestEncryptsBodyAndDecryptsAnswer() throws Exception {
        // The answer is encoded JSON whose inner value is itself a JSON string; the request
        // decodes the answer and parses that string, so the listener sees coins 5.
        FakeNetwork network = FakeNetwork.install(1)
                .answer(EncodeUtils.encode(new JSONObject().put("", "{\"coins\":5}").toString()));
        FakeNetwork.Outcome<JSONObject> outcome = new FakeNetwork.Outcome<>();
        SecurityNetRequest.requestBuilder(context).Url("s").Json(new JSONObject().put("a", 1))
                .Success(outcome).Fail(outcome).build().request();
        assertEquals(5, outcome.await().value.getInt("coins"));
        // The outgoing body is encoded too; decoding it shows the params nested under a key, as in
        // the plain POST.
        JSONObject sent = new JSONObject(EncodeUtils.decode(network.body(0)));
        assertEquals(1, sent.getJSONObject("").getInt("a"));
    }

    @Test
    public void getGzipAndProtobufRequests() throws Exception {
        NetProtobuf.Response inner = NetProtobuf.Response.newBuilder().setMsg("payload").build();
        FakeNetwork network = FakeNetwork.install(3)
                .answer("pong")
                .answer(FileUtil.getGZIPBytes("{\"\":{\"n\":2}}".getBytes(StandardCharsets.UTF_8)))
                .answer(NetProtobuf.Response.newBuilder().setCode(0).setData(inner.toByteString()).build().toByteArray());

        FakeNetwork.Outcome<String> ping = new FakeNetwork.Outcome<>();
        // GET hands the raw answer text to the listener as a String, with no unwrapping.
        GETNetRequest.requestBuilder(context).Url("g").Success(ping).Fail(ping).build().request();
        assertEquals("pong", ping.await().value);
        assertEquals(Request.Method.GET, network.requests.get(0).getMethod());

        FakeNetwork.Outcome<JSONObject> zipped = new FakeNetwork.Outcome<>();
        // Added straight to the shared queue, bypassing the builder; the third answer queued above
        // stays for the protobuf request sent after this.
        NetWorker.getRequestQueue(context).add(new StarbabaJsonObjectGzipRequest(Request.Method.POST, "z",
                new JSONObject().put("m", 1), "{}", zipped, zipped));
        // The gzipped answer is unzipped and unwrapped before delivery, and the body sent is
        // itself gzipped JSON.
        assertEquals(2, zipped.await().value.getInt("n"));
        assertEquals(1, new JSONObject(FileUtil.getUnZipString(network.bodies.get(1))).getInt("m"));

        NetProtobuf.Response message = NetProtobuf.Response.newBuilder().setMsg("question").setData(ByteString.copyFromUtf8("x")).build();
        FakeNetwork.Outcome<NetProtobuf.Response> proto = new FakeNetwork.Outcome<>();
        // The answer's data field holds the serialized inner message, and that inner message is
        // what the listener receives, so msg reads payload rather than the outer message's text.
        ProtobufNetRequest.requestBuilder(context, NetProtobuf.Response.getDefaultInstance())
                .RequestProtobuf(message).Url("p").Success(proto).Fail(proto).build().request();
        assertEquals("payload", proto.await().value.getMsg());
        // The request message goes out as its own serialized bytes, unchanged.
        assertEquals(message, NetProtobuf.Response.parseFrom(network.bodies.get(2)));
    }

    @Test
    public void jsonRequestWithoutAuthHeaderIsSent() throws Exception {
        FakeNetwork.install(1).answer("{\"\":{\"n\":3}}");
        FakeNetwork.Outcome<JSONObject> outcome = new FakeNetwork.Outcome<>();
        // Passing null as the header argument still sends the request, and the listener gets the
        // unwrapped payload with n 3.
        NetWorker.getRequestQueue(context).add(new StarbabaJsonObjectRequest(Request.Method.POST, "j",
                new JSONObject(), null, outcome, outcome));
        assertEquals(3, outcome.await().value.getInt("n"));
    }

    @Test
    public void protobufAnswerWithErrorCodeIsServerError() throws Exception {
        // A protobuf answer with code 3 becomes a StarbabaServerError carrying that code, with the
        // answer's msg as its message, instead of reaching the success listener.
        FakeNetwork.install(1).answer(NetProtobuf.Response.newBuilder().setCode(3).setMsg("busy").build().toByteArray());
        FakeNetwork.Outcome<NetProtobuf.Response> proto = new FakeNetwork.Outcome<>();
        ProtobufNetRequest.requestBuilder(context, NetProtobuf.Response.getDefaultInstance())
                .Url("p").Success(proto).Fail(proto).build().request();
        VolleyError error = proto.await().error;
        assertEquals(3, ((StarbabaServerError) error).getErrorCode());
        assertEquals("busy", error.getMessage());
    }
}
