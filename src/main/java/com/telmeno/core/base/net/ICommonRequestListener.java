/*
 * Two-way result callback: a typed response, or a failure message.
 */
package com.telmeno.core.base.net;

public interface ICommonRequestListener<T> {
    void onSuccess(T response);

    void onFail(String msg);
}
