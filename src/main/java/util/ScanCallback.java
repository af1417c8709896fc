package util;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.blankj.utilcode.util.LogUtils;

/**
 * Logs where the media scanner put a file saved to the album.
 */
public final class ScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The listener keeps no state, so one shared instance serves every scan.
     */
    public static final ScanCallback instance = new ScanCallback();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // uri is null when the scan failed, and is then logged as "null".
        LogUtils.d("scanned " + path + " -> " + uri);
    }
}
