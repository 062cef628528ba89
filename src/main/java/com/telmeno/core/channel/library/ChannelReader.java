/*
 * Opens the installed APK at sourceDir as a zip and returns its archive comment, trimmed. A
 * missing comment, or any I/O or runtime failure, yields an empty string, so callers never get
 * null.
 */
package com.telmeno.core.channel.library;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads the channel written into the installed package: the comment of the APK's zip.
 */
public class ChannelReader {

    public static String readChannel(Context context) {
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = zipFile.getComment();
            return comment == null ? "" : comment.trim();
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
