/*
 * Gathers several callbacks for the main activity. The central one, apply, maps a Game to the
 * local path of its icon. It downloads the icon once into an icon folder under the app's files
 * directory, names the file by game id, and returns an empty string on failure. The paired accept
 * is an error consumer that shows a failure toast and sets gameSlots to 8. The remaining callbacks
 * forward the keyboard height, request the agreement again on cancel, and flip the loading flag on
 * a float-window click.
 */
package app.game;

import androidx.lifecycle.MutableLiveData;

import com.raltelin.shahe.model.Game;
import com.raltelin.shahe.ui.game.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import download.HttpClientHolder;
import toast.ToastUtil;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class GameIconCache implements com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener, io.reactivex.functions.Function, io.reactivex.functions.Consumer, app.report.FloatWindowBuilder.OnClickListener, callback.OnCancelListener {
    public final MainActivity activity;

    public GameIconCache(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener
    public final void onSoftInputChanged(int height) {
        // The side panel's page is told the keyboard height.
        activity.getComModel().pageState.postValue(height);
    }

    @Override
    public final void onCancel() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        mainActivity.requestAgreement();
    }

    @Override
    public final void onClick() {
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        MutableLiveData<Boolean> loading = mainActivity.getComModel().loading;
        Boolean value = mainActivity.getComModel().loading.getValue();
        // An unset loading value counts as false, so the first click sets it to true and the next
        // one to false.
        loading.setValue(value != null ? Boolean.valueOf(!value.booleanValue()) : Boolean.TRUE);
    }

    @Override
    public final void accept(Object obj) {
        MainActivity mainActivity = this.activity;
        Throwable th = (Throwable) obj;
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        ToastUtil.showError("创建失败");
        // Reports the failure and sets gameSlots to 8.
        mainActivity.getComModel().gameSlots.setValue(8);
    }

    /** Returns the local path of the game's icon, downloading it first if needed; "" on failure. */
    @Override
    public final Object apply(Object obj) {
        // The download uses a blocking OkHttp execute call, so apply has to run off the Android
        // main thread.
        MainActivity mainActivity = this.activity;
        Game game = (Game) obj;
        Intrinsics.checkNotNullParameter(mainActivity, "mainActivity");
        Intrinsics.checkNotNullParameter(game, "game");
        String gameIcon = game.getGameIcon();
        StringBuilder sb = new StringBuilder().append(mainActivity.getFilesDir().toString());
        String separator = File.separator;
        // With a files directory of files and game id 42, the icon path is files/icon/42.
        String iconDir = sb.append(separator).append("icon").toString();
        String gameId = game.getGameId();
        OkHttpClient client = HttpClientHolder.client;
        File file = new File(iconDir + separator + gameId);
        // Any existing file is returned as it is, with no check of its size or age.
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(gameIcon);
        Request request = requestBuilder.build();
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // A network failure throws IOException, which is handled below by deleting the file
            // and returning an empty string.
            Response response = HttpClientHolder.client.newCall(request).execute();
            // Only status 200 counts as success; any other code, including other 2xx codes,
            // returns an empty string before the file is created.
            if (response.code() != 200) {
                response.close();
                return "";
            }
            // Copies the body in 1024-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            inputStream = response.body().byteStream();
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // A partly written file is removed, so the exists check above never returns it.
            file.delete();
            return "";
        } finally {
            // Both streams are closed on every path, and close errors are swallowed so they do not
            // replace the value already returned.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
