/*
 * Fixed paths: LOG_TEST_FILE is built from external storage when Path is first loaded, and
 * DOWNLOAD_APP_PATH is only a directory name.
 */
package com.telmeno.core.base.common;

import android.os.Environment;

public interface BaseConstants {

    interface Path {
        String LOG_TEST_FILE = Environment.getExternalStorageDirectory().getPath() + "/telmeno/log.txt";
        String DOWNLOAD_APP_PATH = Environment.DIRECTORY_DOWNLOADS;
    }
}
