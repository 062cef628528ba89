/*
 * Static file and byte helpers: size and delete by path, an append that runs on a background
 * thread, and gzip packing and unpacking with UTF-8 text.
 */
package com.telmeno.core.base.utils;

import com.telmeno.core.base.utils.thread.CommonCachedExecutors;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileUtil {

    public static long getFileSize(File file) {
        // A missing file reports 0 rather than failing.
        return file.exists() ? file.length() : 0L;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static void writeStringToSDInBackground(String path, String content) {
        // Returns at once; the write happens later on the shared cached executor, so the caller
        // gets no success signal and IO errors are only printed.
        CommonCachedExecutors.runInThread(() -> {
            File file = new File(path);
            file.getParentFile().mkdirs();
            // true opens the file in append mode, so each call adds content to the end instead of
            // replacing it.
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public static byte[] getGZIPBytes(byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The try block has already closed the gzip stream, which writes the gzip trailer, so the
        // bytes read here form a complete archive.
        return out.toByteArray();
    }

    /** The text of gzip data; data that is not gzip is read as it is. */
    public static String getUnZipString(byte[] data) throws IOException {
        // 0x1f 0x8b are the gzip magic bytes; input shorter than two bytes or without them is
        // decoded straight as UTF-8.
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) {
            return new String(data, StandardCharsets.UTF_8);
        }
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
