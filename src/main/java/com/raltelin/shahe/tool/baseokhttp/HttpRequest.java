package com.raltelin.shahe.tool.baseokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltelin.shahe.base.nets.BaseBoxResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.tool.baseokhttp.exceptions.UnKnowResponseException;
import com.raltelin.shahe.tool.baseokhttp.listener.OnDownloadListener;
import com.raltelin.shahe.tool.baseokhttp.util.BaseOkHttp;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求：请求在 OkHttp 的线程中执行，回调都回到主线程
 */
public class HttpRequest {

    /**
     * One client is shared by every call, so connections and threads are pooled. Timeouts are 15 s
     * to connect and 30 s per read or write.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * POST 表单请求，公用头部参数为 BoxParameter.headersParameter()。
     * 回调 listener.response：成功时 exception 为 null；HTTP 状态码不是 2xx 时带返回内容和
     * UnKnowResponseException；网络错误时返回内容为 ""。
     */
    public static void POST(Context context, BoxParameter.POST_TYPE postType, Parameter parameter, BaseBoxResponseListener listener) {
        // Bound to the main looper, so the listener runs on the main thread whatever thread POST
        // is called from.
        Handler handler = new Handler(Looper.getMainLooper());
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : parameter.entrySet()) {
            // A null value is sent as an empty string rather than dropped or sent as "null".
            body.add(entry.getKey(), valueOf(entry.getValue()));
        }
        Headers.Builder headers = new Headers.Builder();
        for (Map.Entry<String, Object> entry : BoxParameter.headersParameter().entrySet()) {
            // addUnsafeNonAscii lets header values carry non-ASCII text, which Headers.Builder.add
            // would reject.
            headers.addUnsafeNonAscii(entry.getKey(), valueOf(entry.getValue()));
        }
        Request request = new Request.Builder()
                .url(postType.getUrl())
                .headers(headers.build())
                .post(body.build())
                .build();
        // Runs on OkHttp's dispatcher threads. POST returns before any response.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (BaseOkHttp.DEBUGMODE) {
                    e.printStackTrace();
                }
                handler.post(() -> listener.response(context, postType, "", parameter, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String jsonString;
                // string() reads the whole body into memory. try-with-resources closes the body on
                // every path.
                try (ResponseBody responseBody = response.body()) {
                    jsonString = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    // A failed body read is reported like a network error, with "" as the content.
                    onFailure(call, e);
                    return;
                }
                // Non-2xx bodies still reach the listener. The exception text is the code and then
                // the body, e.g. "500 {...}".
                Exception exception = response.isSuccessful() ? null : new UnKnowResponseException(response.code() + " " + jsonString);
                handler.post(() -> listener.response(context, postType, jsonString, parameter, exception));
            }
        });
    }

    /**
     * 下载到 file（先写入 file + ".temp"，完成后改名），回调进度、成功与失败
     */
    public static void DOWNLOAD(Context context, String url, File file, OnDownloadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            // Request.Builder.url throws on a malformed URL. The failure is posted to the listener
            // instead of reaching the caller.
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            handler.post(() -> listener.onDownloadFailed(e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The partial file sits beside the target, so an unfinished download never carries
                // the target's name.
                File temp = new File(file.getPath() + ".temp");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // Every failure inside this try ends in the catch below, which deletes the
                        // temp file.
                        throw new UnKnowResponseException(response.code() + " " + url);
                    }
                    File dir = file.getAbsoluteFile().getParentFile();
                    // Only counts as a failure when the directory is still missing after mkdirs.
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("无法创建目录：" + dir);
                    }
                    // -1 when the server sends no length.
                    long total = body.contentLength();
                    long current = 0;
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                            current += count;
                            // current * 100 is done in long, so large files do not overflow. For
                            // example, 4096 of 8192 bytes gives 50. With no length, progress stays
                            // -1 and never passes last, so no progress is reported.
                            int progress = total > 0 ? (int) (current * 100 / total) : -1;
                            // Posts only when the percentage rises, so there are at most 101
                            // progress callbacks.
                            if (progress > last) {
                                last = progress;
                                handler.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    // renameTo returns false instead of throwing. Throwing here sends the case to
                    // the catch so the temp file is removed.
                    if (!temp.renameTo(file)) {
                        throw new IOException("无法写入：" + file);
                    }
                    handler.post(() -> listener.onDownloadSuccess(file));
                } catch (Exception e) {
                    // The target file itself is not touched here.
                    temp.delete();
                    if (BaseOkHttp.DEBUGMODE) {
                        e.printStackTrace();
                    }
                    handler.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }

    private static String valueOf(Object value) {
        // null becomes "" rather than "null".
        return value == null ? "" : String.valueOf(value);
    }
}
