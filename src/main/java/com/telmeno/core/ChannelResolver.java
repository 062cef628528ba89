/*
 * Works out a numeric channel string for the app and caches it in static fields. getChannel tries
 * ChannelReader first. If that yields nothing, it scans the installed APK's zip entries once for a
 * name with a fixed prefix, splits that name, and keeps the second part only if it parses as an
 * integer. A non-empty cached channel is returned straight away on later calls.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.telmeno.core.channel.library.ChannelReader;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.StringDecoder;

public class ChannelResolver {
    private static final String entryPrefix;
    /**
     * Last APK entry name that matched the prefix, or "" after a scan that found none. Null means
     * no scan has run yet.
     */
    private static String cachedEntry;
    /**
     * Public and mutable. A non-empty value here short-circuits every later getChannel call.
     */
    public static String channel;

    static {
        entryPrefix = StringDecoder.decode("");
    }

    public static String getChannel(Context context) {
        // An empty result is not kept as final, so the next call asks ChannelReader again. The APK
        // is still scanned at most once, because cachedEntry stays set after the first scan.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = ChannelReader.readChannel(context);
        if (TextUtils.isEmpty(channel)) {
            if (cachedEntry == null) {
                readChannelFromApk(context);
            }
            String[] arrayStr = cachedEntry.split(StringDecoder.decode(""));
            channel = "";
            // Only the second split part is used. Fewer than two parts leave the channel empty.
            if (arrayStr.length >= 2) {
                channel = arrayStr[1];
            }
            try {
                // Text that does not parse as an int, including an empty part, is replaced by "".
                Integer.parseInt(channel);
            } catch (Exception e) {
                channel = "";
            }
        }
        return channel;
    }

    /**
     * Synchronized, so two scans never overlap. It opens the APK at sourceDir as a zip file.
     */
    private static synchronized void readChannelFromApk(Context context) {
        //根据渠道前缀，从zip中查找渠道文件名，没找到时置为""
        String sourceDir = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Each match overwrites the previous one, so the last matching entry in zip order
                // wins.
                if (entryName.startsWith(entryPrefix)) {
                    cachedEntry = entryName;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            // Set even after an IOException, so getChannel can always split the value and never
            // rescans.
            if (cachedEntry == null) {
                cachedEntry = "";
            }
        }
    }
}
