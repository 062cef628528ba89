/*
 * Stand-in for Shuzilm's (数盟) device-id SDK listener (cn.shuzilm.core, not served): the SDK hands
 * its answer, an id or its failure answer, to handler.
 */
package cn.shuzilm.core;

public interface Listener {
    void handler(String paramString);
}
