/*
 * Holds the bridge handler for one call and passes the string given to complete straight through
 * to it, without changes or checks.
 */
package com.telmeno.core.base.web;

import wendu.dsbridge.CompletionHandler;

/**
 * Answers a web page's call through the JS bridge's completion handler.
 */
public class CompletionHandlerWrapper {
    private final CompletionHandler<String> handler;

    public CompletionHandlerWrapper(CompletionHandler<String> handler) {
        this.handler = handler;
    }

    public void complete(String value) {
        handler.complete(value);
    }
}
