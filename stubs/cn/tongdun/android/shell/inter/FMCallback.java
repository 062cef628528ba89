/*
 * Stand-in for Tongdun's (同盾) device-fingerprint SDK callback (cn.tongdun.android.shell, not
 * served): told the fingerprint ("black box") once the SDK has made it.
 */
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
