/*
 * Replaces the SDK's network transport in tests. install builds a one-thread Volley RequestQueue
 * with no cache, whose deliveries run on the calling thread, starts it, and stores it in
 * NetWorker's static requestQueue field, so later SDK requests reach performRequest. Tests queue
 * answers in order with answer and fail. Each request records itself and its body, then takes the
 * oldest queued answer, or an empty JSON object when none is left. A latch sized to the expected
 * count lets a test wait until that many requests have passed, and Outcome collects what one
 * request handed to its listeners.
 */
package com.telmeno.core.base.net;

import com.android.volley.ExecutorDelivery;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NoCache;

import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A Volley network that records each request and answers with what the test queued. */
public class FakeNetwork implements Network {
    /**
     * The queue's network thread fills these while the test thread reads them, hence the
     * synchronized wrappers; indexes follow arrival order, so body(0) is the first request sent.
     */
    public final List<Request<?>> requests = Collections.synchronizedList(new ArrayList<>());
    public final List<byte[]> bodies = Collections.synchronizedList(new ArrayList<>());
    /**
     * Mixed queue of byte[] answers and VolleyError failures, guarded by this object's monitor
     * because the test thread adds while the network thread polls.
     */
    private final Deque<Object> answers = new ArrayDeque<>();
    /**
     * Counts down once per performRequest, whether it answered or threw; with an expected count of
     * 0 the latch starts open, so await returns at once.
     */
    private final CountDownLatch done;

    private FakeNetwork(int expected) {
        done = new CountDownLatch(expected);
    }

    /** Installs a queue on this network as the SDK's shared request queue. */
    public static FakeNetwork install(int expectedRequests) {
        FakeNetwork network = new FakeNetwork(expectedRequests);
        // A single network thread takes requests one at a time, so answers are paired with
        // requests in send order. Running deliveries with Runnable::run calls listeners on that
        // thread rather than the main looper, so a test blocked in Outcome.await is woken without
        // idling the looper.
        RequestQueue queue = new RequestQueue(new NoCache(), network, 1, new ExecutorDelivery(Runnable::run));
        queue.start();
        // Each install overwrites this field, so requests made after a newer install go only to
        // the newest fake.
        ReflectionHelpers.setStaticField(NetWorker.class, "requestQueue", queue);
        return network;
    }

    public FakeNetwork answer(String body) {
        return answer(body.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized FakeNetwork answer(byte[] body) {
        answers.add(body);
        return this;
    }

    public synchronized FakeNetwork fail(VolleyError error) {
        answers.add(error);
        return this;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        try {
            requests.add(request);
            bodies.add(request.getBody());
            Object answer;
            synchronized (this) {
                // When the test queued too few answers, the request gets an empty JSON object body
                // instead of blocking.
                answer = answers.isEmpty() ? "{}".getBytes(StandardCharsets.UTF_8) : answers.poll();
            }
            // Throwing the queued error from performRequest makes Volley hand it to the request's
            // error listener, as with a real transport failure.
            if (answer instanceof VolleyError) {
                throw (VolleyError) answer;
            }
            return new NetworkResponse((byte[]) answer);
        } catch (com.android.volley.AuthFailureError e) {
            throw new IllegalStateException(e);
        } finally {
            // Kept in finally so a thrown answer still counts toward the expected total.
            done.countDown();
        }
    }

    public String body(int i) {
        return new String(bodies.get(i), StandardCharsets.UTF_8);
    }

    /** Waits for the expected requests to be sent. */
    public void await() throws InterruptedException {
        // Ten-second limit; the message gives how many expected requests never arrived, e.g. 2
        // when install(3) saw only one.
        if (!await(10_000)) {
            throw new AssertionError("requests not sent: " + done.getCount());
        }
    }

    /** Waits up to the given time for the expected requests; false when they were not all sent. */
    public boolean await(long millis) throws InterruptedException {
        return done.await(millis, TimeUnit.MILLISECONDS);
    }

    /** What a request handed to its listeners: a value or an error. */
    public static class Outcome<T> implements Response.Listener<T>, Response.ErrorListener {
        /**
         * One-shot latch: whichever of onResponse or onErrorResponse comes first releases await.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        /**
         * Both fields are volatile because the listener writes them on the network thread and the
         * test reads them after await.
         */
        public volatile T value;
        public volatile VolleyError error;

        @Override
        public void onResponse(T response) {
            value = response;
            latch.countDown();
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            error = e;
            latch.countDown();
        }

        /**
         * Returns this so tests can chain await().value or await().error.
         */
        public Outcome<T> await() throws InterruptedException {
            if (!latch.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("no answer reached the listeners");
            }
            return this;
        }
    }
}
