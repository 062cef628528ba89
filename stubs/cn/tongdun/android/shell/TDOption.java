/*
 * Stand-in for Tongdun's (同盾) device-fingerprint SDK options (cn.tongdun.android.shell, not served),
 * made by FMAgent.Builder: the environment and the callback.
 */
package cn.tongdun.android.shell;

import cn.tongdun.android.shell.inter.FMCallback;

public class TDOption {
    final boolean production;
    final FMCallback callback;

    TDOption(boolean production, FMCallback callback) {
        this.production = production;
        this.callback = callback;
    }
}
