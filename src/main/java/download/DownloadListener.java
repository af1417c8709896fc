/*
 * Receives a download's outcome per game id: completion, byte progress, or failure.
 */
package download;

import java.io.File;

public interface DownloadListener {

    void onDownloadComplete(String gameId, File path);

    void onDownloadProgress(String gameId, long total, long cru, long speed);

    void onDownloadFailed(String gameId, Exception e);

}
