/*
 * Static logging front end over android.util.Log. Each public log call first checks isLoggable,
 * which needs the switch set by setDebug and that LogManagement has not disabled the tag. It then
 * prefixes the tag, drops a null message and writes at the chosen level. Debug, verbose and info
 * messages longer than MAX_LOG_CHAR_COUNT are written in 4000-character pieces. Error and info
 * calls can also append the line to a file through FileUtil. saveLocal hands out a WriteLogger for
 * separate file logging.
 */
package com.telmeno.core.base.utils.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.log.LogManagement;
import com.telmeno.core.base.utils.FileUtil;

import unnamed.StringDecoder;

public class LogUtils {

    private static final String tagPrefix = StringDecoder.decode("");

    /**
     * Off until setDebug(true) is called; while false, every log method returns before
     * LogManagement is consulted.
     */
    private static boolean logEnabled;
    /**
     * Piece size for chunked output; for example, a 9000-character message is written as pieces of
     * 4000, 4000 and 1000 characters.
     */
    public static final int MAX_LOG_CHAR_COUNT = 4000;

    /**
     * Returns a decoded fallback for a null or empty tag. A tag that already starts with tagPrefix
     * is returned unchanged, so the prefix is not added twice.
     */
    private static String addTagPrefix(String originTag) {

        if (TextUtils.isEmpty(originTag)) {
            return StringDecoder.decode("");
        }
        if (originTag.startsWith(tagPrefix)) {
            return originTag;
        } else {
            return StringDecoder.decode("") + originTag;
        }
    }

    /**
     * Gets the caller's original tag, before any prefix is added, so LogManagement decides on the
     * unprefixed name.
     */
    private static boolean isLoggable(String tag) {
        if(logEnabled){
            return !LogManagement.getInstance().isDisabled(tag);
        }
        return false;
    }

    public static boolean isLogEnable(){
        return logEnabled;
    }

    public static void logd(String originTag, String msg) {
        if (! isLoggable(originTag)) {
            return;
        }
        String tag = addTagPrefix(originTag);
        if (null == msg) {
            return;
        }
        // The loop writes full 4000-character pieces while more than 4000 remain, and the last
        // Log.d writes the rest. Example: an 8000-character message gives one piece in the loop
        // and 4000 at the end. An empty message still produces one empty line.
        if (msg.length() > MAX_LOG_CHAR_COUNT) {
            while (msg.length() > MAX_LOG_CHAR_COUNT) {
                String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
                Log.d(tag, logContent);
            }
        }
        Log.d(tag, msg);

    }

    public static void logd(String originTag, String msg, Throwable tr) {
        if (! isLoggable(originTag)) {
            return;
        }
        String tag = addTagPrefix(originTag);
        if (null == msg) {
            return;
        }
        // Written in one call with no splitting; Log.d appends the stack trace of tr.
        Log.d(tag, msg, tr);
    }

    public static void loge(String originTag, String msg){
        loge(originTag, msg, false);
    }

    public static void loge(String originTag, String msg,boolean saveFile){
        if (! isLoggable(originTag)) {
            return;
        }
        String tag = addTagPrefix(originTag);
        if (null == msg) {
            return;
        }

        Log.e(tag, msg);
        // The file line joins a decoded string, the tag, another decoded string, the message and
        // CRLF, and goes to BaseConstants.Path.LOG_TEST_FILE.
        if (saveFile) {
            FileUtil.writeStringToSDInBackground(
                    BaseConstants.Path.LOG_TEST_FILE,
                    StringDecoder.decode("") + tag + StringDecoder.decode("") + msg + "\r\n");
        }

    }

    public static void loge(String originTag, Throwable t){

        if (! isLoggable(originTag)) {
            return;
        }
        // A throwable with no message is only printed to standard error by printStackTrace.
        // Otherwise its message alone goes to loge, which does not save it to a file.
        String msg = t.getMessage();
        if(msg == null){
            t.printStackTrace();
        }else{
            loge(originTag, msg);
        }

    }

    public static void logw(String originTag,String msg) {
        if (! isLoggable(originTag)) {
            return;
        }
        String tag = addTagPrefix(originTag);
        if (null == msg) {
            return;
        }
        // Written in one call, without splitting at MAX_LOG_CHAR_COUNT.
        Log.w(tag, msg);
    }

    public static void logv(String originTag,String msg) {
        if (! isLoggable(originTag)) {
            return;
        }
        String tag = addTagPrefix(originTag);
        if (null == msg) {
            return;
        }
        if (msg.length() > MAX_LOG_CHAR_COUNT) {
            while (msg.length() > MAX_LOG_CHAR_COUNT) {
                String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
                Log.v(tag, logContent);
            }
        }
        Log.v(tag, msg);
    }

    public static void logi(String originTag, String msg) {
        logi(originTag, msg, false);
    }

    public static void logi(String originTag, String msg,boolean saveFile) {
        if (! isLoggable(originTag)) {
            return;
        }
        String tag = addTagPrefix(originTag);
        if (null == msg) {
            return;
        }
        if (msg.length() > MAX_LOG_CHAR_COUNT) {
            while (msg.length() > MAX_LOG_CHAR_COUNT) {
                String logContent = msg.substring(0, MAX_LOG_CHAR_COUNT);
                msg = msg.substring(MAX_LOG_CHAR_COUNT);
                Log.i(tag, logContent);
            }
        }
        Log.i(tag, msg);
        if (saveFile) {
            FileUtil.writeStringToSDInBackground(
                    BaseConstants.Path.LOG_TEST_FILE,
                    StringDecoder.decode("") + tag + StringDecoder.decode("") + msg + "\r\n");
        }

    }

    /**
     * Each call builds a new WriteLogger; a null or empty name makes it use its own decoded
     * default file name.
     */
    public static WriteLogger saveLocal(@Nullable String fileName) {
        return new WriteLogger(fileName);
    }

    /**
     * Single global switch for every log method of this class.
     */
    public static void setDebug(boolean enable){
        logEnabled = enable;
    }
}
