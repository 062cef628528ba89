/*
 * A process-wide holder of two values written through setters. Both fields are volatile, so a
 * write on one thread is visible to reads on other threads.
 */
package com.telmeno.core.deviceActivate;

/**
 * The device's activation: whether the server's login activated it, and how far getting its device
 * info went (3: OAID got, 4: OAID failed).
 */
public class DeviceActivation {
    private static final DeviceActivation instance = new DeviceActivation();
    private volatile boolean deviceActivated;
    /**
     * 0 until a state is set.
     */
    private volatile int deviceInfoState;

    public static DeviceActivation getInstance() {
        return instance;
    }

    public void setDeviceActivated(boolean activated) {
        deviceActivated = activated;
    }

    public void setDeviceInfoState(int state) {
        deviceInfoState = state;
    }
}
