/*
 * Sets up process-wide state when the application starts. It registers activity lifecycle tracking
 * and picks and creates the APK cache directory, with a fallback on external storage if the first
 * attempt throws. On API 28 and later it gives WebView a separate data directory in non-main
 * processes. It then initializes MMKV, fills the static fields of the toast utility, queues a
 * startup task on a shared pool and turns log output off. The memory callbacks pass the system's
 * trim requests to Glide.
 */
package com.raltelin.shahe;

import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.webkit.WebView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cqzj.tksb.R;
import com.raltelin.shahe.base.glide.GlideApp;
import com.tencent.mmkv.MMKV;

import app.game2.ExecutorHolder;

import java.io.File;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import lifecycle.ActivityLifecycleTracker;

import startup.StartupTasks;

import storage.CachePaths;

import style.ToastStyle;

import styles.DrawableToastStyle;

import toast.ActivityStack;
import toast.ToastManager;
import toast.ToastUtil;

public final class App extends Application {

    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        try {
            String apkDir = CachePaths.getApkDir();
            // createOrExistsDir is given the directory before it is stored, so a throw here leaves
            // CachePaths.apkDir unset and sends control to the fallback.
            FileUtils.createOrExistsDir(apkDir);
            CachePaths.apkDir = apkDir;
        } catch (Exception unused) {
            // Fall back to a directory on external storage
            StringBuilder sb = new StringBuilder();
            // storagePath stays empty when external storage is not mounted or has no directory, so
            // the fallback path is then just the suffix from the filesystem root.
            String storagePath = "";
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory != null) {
                    storagePath = externalStorageDirectory.getAbsolutePath();
                }
            }
            sb.append(storagePath);
            sb.append("/zjBww/apk/");
            String apkDir = sb.toString();
            FileUtils.createOrExistsDir(apkDir);
            CachePaths.apkDir = apkDir;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // The main process runs under the package name and keeps WebView's default data
            // directory; each other process gets a suffix, because WebView on API 28+ does not let
            // processes share one directory.
            if (!Intrinsics.areEqual(getPackageName(), processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        FileUtils.createOrExistsDir(FileUtils.getFileByPath(new StringBuilder("data/data/").append(getPackageName()).append("/shared_prefs").toString()));
        MMKV.initialize(this);
        // The old style is read before any field is replaced, so a style set earlier is kept by
        // the null check below.
        ToastStyle style = ToastUtil.style;
        ToastUtil.debugMode = Boolean.FALSE;
        ToastUtil.application = this;
        ToastManager manager = new ToastManager();
        ToastUtil.manager = manager;
        // This reads back the application stored just above, so the manager and the activity stack
        // see this instance.
        Application application = ToastUtil.application;
        manager.application = application;
        ActivityStack activityStack = ActivityStack.getInstance();
        Objects.requireNonNull(activityStack);
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityStack);
        }
        ToastUtil.style = style == null ? new DrawableToastStyle() : style;
        ToastUtil.backgroundRes = R.drawable.bg_dialog;
        ToastUtil.style = new DrawableToastStyle(R.drawable.bg_dialog);
        // The startup task runs on a pool thread, so onCreate returns without waiting for it.
        ExecutorHolder.POOL.execute(StartupTasks.initTask);
        LogUtils.Config config = LogUtils.getConfig();
        config.setLogSwitch(false);
        config.setLogHeadSwitch(false);
        config.setConsoleSwitch(false);
        config.setBorderSwitch(true);
    }

    @Override // android.app.Application
    public final void onLowMemory() {
        super.onLowMemory();
        // Lets Glide clear its memory caches when the whole system is low on memory.
        GlideApp.get(this).onLowMemory();
    }

    @Override // android.app.Application
    public final void onTerminate() {
        super.onTerminate();
    }

    @Override // android.app.Application, android.content.ComponentCallbacks2
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level is passed through unchanged, so Glide decides how much to release at each trim
        // level.
        GlideApp.get(this).onTrimMemory(level);
    }
}
