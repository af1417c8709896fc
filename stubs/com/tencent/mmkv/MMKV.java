// Stand-in for MMKV (com.tencent.mmkv), whose native library does not load on a desktop JVM: the app
// only initializes it (its own store, storage.Prefs, keeps the values in SharedPreferences), so this
// records the root directory that MMKV would use.
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;

public class MMKV {

    private static String rootDir;

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + File.separator + "mmkv";
        return rootDir;
    }
}
