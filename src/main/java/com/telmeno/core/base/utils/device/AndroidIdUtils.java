/*
 * Gives each package a stable Android ID kept in a text file on external storage, so the value
 * survives reinstalls and can be shared by packages that read the same file. The first call builds
 * the file path, then uses double-checked locking on a volatile cache. Under the lock it reads the
 * file for a line belonging to pkgname, and if it finds none it asks Machine for the device ID and
 * appends a new line. The cache holds one value for each process, so later calls return it
 * whatever pkgname they pass.
 */
package com.telmeno.core.base.utils.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.StringDecoder;

public class AndroidIdUtils {

    /**
     * volatile, so a value written inside the lock is seen by threads that take the unlocked fast
     * path.
     */
    private static volatile String cachedAndroidId;
    private static String filePath;
    private static final String separator = StringDecoder.decode("");


    public static String getAndroidId(Context context, String pkgname){
        // The path is built outside the lock, so concurrent first calls may each build it; each
        // builds the same string.
        if (filePath == null){
            filePath = Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");

        }
        if (cachedAndroidId == null) {
            synchronized (AndroidIdUtils.class) {
                if (cachedAndroidId == null) {

                    File file = new File(filePath);
                    // A failure to create the directories or the file is ignored; the read below
                    // then fails, its exception is swallowed, and a new ID is written if possible.
                    if (!file.exists()){
                        file.getParentFile().mkdirs();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                        }
                    }

                    // Each line holds "<pkgname><separator><androidId>"
                    try (BufferedReader reader = new BufferedReader(new FileReader(file))){
                        String line;
                        while ((line = reader.readLine())!= null) {
                            // Only lines that start with pkgname followed by the separator match,
                            // and each later match overwrites the earlier one, so the last entry
                            // in the file wins.
                            if (line.startsWith(pkgname + separator)){
                                // String.split treats the separator as a regular expression.
                                // parts[1] is the text between the first and second separator.
                                String[] parts = line.split(separator);
                                if (parts.length >= 2){
                                    cachedAndroidId = parts[1];
                                }
                            }

                        }
                    } catch (Exception e) {

                    }

                    // isEmpty covers both no match and an empty stored value; in either case a
                    // fresh device ID is fetched.
                    if (TextUtils.isEmpty(cachedAndroidId)){
                        cachedAndroidId = Machine.getDeviceAndroidId(context);
                        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file,true))){
                            // The writer is in append mode and starts with a newline, so the entry
                            // never joins a previous last line that lacks one; a new file
                            // therefore begins with an empty line.
                            writer.newLine();
                            writer.write(pkgname + separator + cachedAndroidId);
                            writer.flush();
                        } catch (Exception e) {

                        }
                    }
                }
            }

        }
        return cachedAndroidId;
    }

}
