/*
 * Queues app downloads with the system DownloadManager, hands each finished file to the installer
 * and, for packages flagged for it, launches the app when its package broadcast arrives. A single
 * instance, built lazily, registers two receivers on the application context. downloadAsync runs
 * startDownload on a new thread, which enqueues the request and records the package in the shared
 * lists and id map. The download receiver drops a package from pendingNames on completion, and the
 * package receiver drops it from autoLaunchNames after launching. Once both lists are empty,
 * release unregisters both receivers and drops the singleton, so the next getInstance starts
 * fresh.
 */
package com.telmeno.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.device.AppUtils;
import com.telmeno.core.base.utils.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringDecoder;

public class AppDownloader {

    /**
     * Created on the first download; downloadReceiver also queries it.
     */
    private DownloadManager downloadManager;
    private Context context;
    private BroadcastReceiver downloadReceiver;
    private BroadcastReceiver packageReceiver;
    /**
     * Maps each enqueued download id to its package name, because the completion broadcast carries
     * only the id.
     */
    private ConcurrentHashMap<Long, String> downloadIds;
    /**
     * Package names with downloads in flight; a name is added once per queued download, so two
     * downloads of one package add it twice and each completion removes one copy.
     */
    private List<String> pendingNames;
    /**
     * Package names to launch when their package broadcast arrives; while any name remains here,
     * the instance is not released.
     */
    private List<String> autoLaunchNames;
    private static volatile AppDownloader instance = null;
    private AppDownloader(Context c) {
        // The application context is kept because the singleton outlives any caller's Activity and
        // registers receivers on it.
        context = c.getApplicationContext();
        pendingNames = Collections.synchronizedList(new ArrayList<>());
        autoLaunchNames = Collections.synchronizedList(new ArrayList<String>());
        downloadIds = new ConcurrentHashMap<>();
        registerReceivers();
    }
    /**
     * Double-checked locking on the volatile field; the Context argument is used only when a new
     * instance is built and is ignored otherwise.
     */
    public static AppDownloader getInstance(Context c){

        if(instance==null){
            synchronized (AppDownloader.class){
                if(instance==null) {
                    instance = new AppDownloader(c);
                }
            }

        }
        return instance;

    }

    /**
     * Called after each list removal; both lists must be empty, since a pending auto-launch still
     * needs the package receiver registered.
     */
    private void releaseIfIdle() {
        if (pendingNames.isEmpty() && autoLaunchNames.isEmpty()) {
            release();
        }
    }

    private void startDownload(final String name, final String url, final String pkgName, boolean autoLaunch) {
        if (downloadManager == null) {
            downloadManager = (DownloadManager)context.getSystemService(StringDecoder.decode(""));
        }
        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            //下载文件名
            String filename = name != null ? name : String.valueOf(System.currentTimeMillis());
            // Without a name, the file is named after the current time in milliseconds, and the
            // fixed suffix is appended unless the name already ends with it.
            if(!filename.endsWith(StringDecoder.decode(""))){
                filename = filename + StringDecoder.decode("");
            }
            request.setDestinationInExternalPublicDir(BaseConstants.Path.DOWNLOAD_APP_PATH,filename);
            request.setDescription((name!=null? name:"") + StringDecoder.decode(""));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType(StringDecoder.decode(""));
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);


            //获取下载任务ID
            long downId = downloadManager.enqueue(request);
            // Downloads without a package name are enqueued but not tracked, so they never keep
            // the instance alive or trigger a launch.
            if(!TextUtils.isEmpty(pkgName)) {
                downloadIds.put(downId, pkgName);
                pendingNames.add(pkgName);
                if(autoLaunch) {
                    autoLaunchNames.add(pkgName);
                }
            }
        } catch (Exception e){
            // Parse or enqueue failures are shown by a toast posted to the main looper, because
            // this runs on the worker thread started by downloadAsync.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeText(context, name + StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void registerReceivers() {

        packageReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(StringDecoder.decode(""))){
                    // The package name is the intent data's scheme-specific part; names not in
                    // autoLaunchNames are ignored, and a launched name is removed so it launches
                    // only once.
                    String pkgName = intent.getData().getSchemeSpecificPart();
                    if (autoLaunchNames.contains(pkgName)) {
                        AppUtils.launchApp(context, pkgName);
                        autoLaunchNames.remove(pkgName);
                        releaseIfIdle();
                    }
                }
            }
        };

        IntentFilter packageInstallFilter = new IntentFilter();
        packageInstallFilter.addAction(StringDecoder.decode(""));
        packageInstallFilter.addDataScheme(StringDecoder.decode(""));
        context.registerReceiver(packageReceiver, packageInstallFilter);

        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(StringDecoder.decode(""))){
                    // The id is read with -1 as default and the query filters to it; an empty
                    // cursor leaves filename null, so no install is started.
                    long downId = intent.getLongExtra(StringDecoder.decode(""), -1);
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downId);
                    Cursor c = null;
                    String filename = null;
                    try {
                        c = downloadManager.query(query);
                        if (c.moveToFirst()) {
                            // Above API 23 the path comes from a URI column converted with
                            // Uri.getPath; on older releases a column is read directly as a file
                            // path.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                String fileUri = c.getString(c.getColumnIndex(StringDecoder.decode("")));
                                if (fileUri != null) {
                                    filename = Uri.parse(fileUri).getPath();
                                }
                            }else {
                                filename = c.getString(c.getColumnIndex(StringDecoder.decode("")));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                    if (filename != null) {
                        // The installer is opened with the outer class's application context
                        // rather than the receiver's argument.
                        AppUtils.gotoInstall(AppDownloader.this.context, new File(filename));
                    }
                    // For an untracked id the lookup yields null, nothing is removed from
                    // pendingNames, and releaseIfIdle still runs.
                    String pkg = downloadIds.get(downId);

                    pendingNames.remove(pkg);
                    releaseIfIdle();


                }
            }

        };
        context.registerReceiver(downloadReceiver, new IntentFilter(StringDecoder.decode("")));
    }

    /**
     * After unregistering both receivers, all tracking is cleared and the singleton nulled; a
     * later getInstance builds a new instance with fresh receivers.
     */
    private void release() {
        context.unregisterReceiver(packageReceiver);
        context.unregisterReceiver(downloadReceiver);
        pendingNames.clear();
        autoLaunchNames.clear();
        downloadIds.clear();
        instance = null;
    }


    /**
     * Each call starts its own thread, so several downloads can be enqueued at once; the
     * synchronized lists and concurrent map are shared by these threads and both receivers.
     */
    public void downloadAsync(final String name, final String url, final String pkgName, final boolean autoLaunch) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDownload(name, url, pkgName, autoLaunch);
            }
        }).start();

    };

}
