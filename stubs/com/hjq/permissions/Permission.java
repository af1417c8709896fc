// Stand-in for XXPermissions' Permission (com.hjq.permissions), which no registry serves: only the
// names the app uses.
package com.hjq.permissions;

public final class Permission {

    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private Permission() {
    }

    public static final class Group {

        public static final String[] STORAGE = new String[] {
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE};

        private Group() {
        }
    }
}
