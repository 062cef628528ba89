/*
 * Holds the fields of a game-account login reply: device id, adult flag, the play-hour limit for
 * minors, and a token. The adult flag is stored as an int and read as a boolean.
 */
package com.telmeno.core.net.decode;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;

public class GameAccountLoginResponse {

    private String deviceId;
    /**
     * Stored as an int; getIsAdult treats only the exact value 1 as adult.
     */
    private int isAdult;
    private float juvenilesPlayGameMaxHour;
    private String token;

    public String getDeviceId() {
        return deviceId;
    }

    public boolean getIsAdult() {
        // Any value other than 1 counts as not adult, for example 0 or 2 both return false.
        return isAdult == 1;
    }

    public float getJuvenilesPlayGameMaxHour() {
        return juvenilesPlayGameMaxHour;
    }

    public String getToken() {
        return token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public void setJuvenilesPlayGameMaxHour(float juvenilesPlayGameMaxHour) {
        this.juvenilesPlayGameMaxHour = juvenilesPlayGameMaxHour;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @NonNull
    @Override
    public String toString() {
        // Adds the device id, hour limit and token to the class name; the adult flag is left out.
        return GameAccountLoginResponse.class.getSimpleName()
                + StringDecoder.decode("")
                + deviceId
                + StringDecoder.decode("")
                + juvenilesPlayGameMaxHour
                + StringDecoder.decode("")
                + token;
    }
}
