/*
 * Runs on the UI thread once the remote size of the box update file is known, and decides whether
 * that file must be fetched again. If a local copy exists and the measured local length equals
 * remoteLength, the file list inside it is read and applied to the game's storage directory, and
 * the game is loaded at once. Otherwise the file is downloaded and DownloadListener continues the
 * loading from there.
 */
package app.game2;

import android.content.Context;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.tool.baseokhttp.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import files.AtlasStreamHolder;

public final class BoxUpdateRunnable implements Runnable {
    public final File file;
    public final GameView gameView;
    public final long remoteLength;
    public final Game game;
    public final String boxUpdateUrl;

    @Override
    public final void run() {
        File file = this.file;
        GameView gameView = this.gameView;
        long remoteLength = this.remoteLength;
        Game game = this.game;
        String boxUpdateUrl = this.boxUpdateUrl;
        Context context;
        DownloadListener listener;
        if (FileUtils.isFileExists(file)) {
            // The length compared is taken from the boxupdate entry under storageDir, not from the
            // file argument.
            String path = gameView.storageDir + "/boxupdate";
            long localLength;
            lengthCheck: {
                if (path.matches("[a-zA-z]+://[^\\s]*")) {
                    try {
                        HttpsURLConnection connection = (HttpsURLConnection) new URL(path).openConnection();
                        connection.setRequestProperty("Accept-Encoding", "identity");
                        connection.connect();
                        localLength = connection.getResponseCode() == 200 ? connection.getContentLength() : -1L;
                        break lengthCheck;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                localLength = FileUtils.getLength(FileUtils.getFileByPath(path));
            }
            // Unchanged box update file: reuse the local list instead of downloading
            if (remoteLength == localLength) {
                LogUtils.d("boxUpdate\u6587\u4ef6\u76f8\u540c\uff0c\u76f4\u63a5\u8bfb\u53d6\u672c\u5730\u5217\u8868");
                // The list is read from file and applied before loadGame, so the game starts with
                // the listed files in place; for example lengths 2048 and 2048 land here, while
                // 2047 against 2048 leads to a download.
                Set<String> set = AtlasStreamHolder.readFileList(file);
                AtlasStreamHolder.applyFileList(gameView.storageDir, set);
                String gameId = gameView.gameId;
                String startUrl = game.getStartUrl();
                gameView.loadGame(gameId, startUrl);
                return;
            }
            context = gameView.getContext();
            listener = new DownloadListener(gameView, game, remoteLength, boxUpdateUrl);
        } else {
            context = gameView.getContext();
            listener = new DownloadListener(gameView, game, remoteLength, boxUpdateUrl);
        }
        // Reached when no local file exists or the lengths differ; the download goes into file and
        // the listener resumes loading.
        HttpRequest.DOWNLOAD(context, boxUpdateUrl, file, listener);
    }

    public BoxUpdateRunnable(File file, GameView gameView, long remoteLength, Game game, String boxUpdateUrl) {
        this.file = file;
        this.gameView = gameView;
        this.remoteLength = remoteLength;
        this.game = game;
        this.boxUpdateUrl = boxUpdateUrl;
    }
}
