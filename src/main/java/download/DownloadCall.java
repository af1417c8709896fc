/*
 * Receives the OkHttp result for a game zip and writes the body into a local file, starting at the
 * byte offset stored in the GameZipInfo. Only an HTTP 206 partial response is accepted. Every
 * outcome is reported to the shared holder's listener under the game id.
 */
package download;

import com.blankj.utilcode.util.LogUtils;
import com.raltelin.shahe.model.GameZipInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class DownloadCall implements Callback {

    public final HttpClientHolder holder;
    public final GameZipInfo zipInfo;
    public final File target;

    public DownloadCall(HttpClientHolder holder, GameZipInfo zipInfo, File target) {
        this.holder = holder;
        this.zipInfo = zipInfo;
        this.target = target;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        holder.listener.onDownloadFailed(zipInfo.getGameId(), e);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Any other status fails with the code as the message, e.g. a 200 becomes an exception
        // with message 200. The response is closed here because no stream is opened.
        if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
            holder.listener.onDownloadFailed(
                    zipInfo.getGameId(),
                    new Exception("" + response.code())
            );
            response.close();

            return;
        }

        RandomAccessFile raf = null;
        InputStream is = null;
        try {
            raf = new RandomAccessFile(zipInfo.getPath(), "rw");
            raf.seek(zipInfo.getCru());
            long cru;
            long total;
            // A stored total of zero means no size is known yet, so the size comes from the body's
            // content length and the count starts at zero; otherwise both come from the stored
            // info.
            if (zipInfo.getTotal() == 0) {
                total = response.body().contentLength();
                cru = 0;
            } else {
                total = zipInfo.getTotal();
                cru = zipInfo.getCru();
            }

            byte[] buffer = new byte[8192];
            int len = 0;
            is = response.body().byteStream();

            long last = System.currentTimeMillis() / 1000;
            long lastc = 0;
            long speed;
            int i = 1;
            while ((len = is.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                cru += len;
                lastc += len;
                long current = System.currentTimeMillis() / 1000;
                // Times are whole seconds, so a report fires only once the gap exceeds one, e.g.
                // last 100 and current 102. The speed is the byte count since the previous report,
                // not divided by the time elapsed.
                if (current - last > 1) {
                    speed = lastc;
                    lastc = 0;
                    holder.listener.onDownloadProgress(zipInfo.getGameId(), total, cru, speed);
                    last = current;
                    LogUtils.d(cru + "---" + ++i);
                }
            }

            holder.listener.onDownloadComplete(zipInfo.getGameId(), target);
        } catch (Exception e) {
            holder.listener.onDownloadFailed(zipInfo.getGameId(), e);
        } finally {
            try {
                if (raf != null) {
                    raf.close();
                }

                if (is != null) {
                    is.close();
                }
            } catch (Exception ex) {
                // close failures are ignored
            }
        }
    }

}
