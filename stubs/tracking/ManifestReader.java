// Stand-in for OpenInstall's manifest helper (com.fm.openinstall), which no registry serves:
// reads one <meta-data> value of the application.
package tracking;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ManifestReader {

    private ManifestReader() {
    }

    /**
     * The value of the application's meta-data entry name, or null when there is none.
     */
    public static Object getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.get(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
