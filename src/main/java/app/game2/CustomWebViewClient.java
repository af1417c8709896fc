/*
 * Routes a game WebView's navigation and resource loading through the host GameView's state.
 * onPageFinished fills the atlas stream and sets host.pageLoaded. From then until
 * host.loadComplete is set, atlas and image requests are answered from that one stream. Other
 * query-less file requests are mapped under resPath or storageDir and served from disk through the
 * path cache, or, once loading is complete, fetched synchronously with OkHttp and streamed through
 * DownloadInputStream. codeforapp.js comes from a local copy when one exists; anything else, and
 * any exception, goes to the WebView's default loading.
 */
package app.game2;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import files.AtlasStreamHolder;
import download.HttpClientHolder;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import storage.CachePaths;

public final class CustomWebViewClient extends WebViewClient {
    /**
     * GameView whose flags, paths, cache and intercept lists every interception reads; the client
     * keeps no state of its own.
     */
    public final GameView host;

    public CustomWebViewClient(GameView host) {
        this.host = host;
    }

    // The page has loaded: from now on the page gets pause/resume messages and atlas placeholders.
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs on this callback's thread, so AtlasStreamHolder.stream is set before pageLoaded
        // turns on the atlas and image interception below.
        PlaceholderTask.PLACEHOLDER_TASK.run();
        host.pageLoaded = true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        //游戏内部打开普通页面
        LogUtils.d("前端开始跳转普通页面2002");
        // Every link loads in this same WebView; returning true keeps the system from handing the
        // URL to a browser or another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onReceivedError(
            WebView view,
            WebResourceRequest request,
            WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (null != request) {
            LogUtils.d(new StringBuilder("webError:").append(request.getUrl()).toString());
        }
    }

    @Override
    public final void onReceivedHttpError(
            WebView view,
            WebResourceRequest request,
            WebResourceResponse response) {

        super.onReceivedHttpError(view, request, response);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(
            WebView view,
            WebResourceRequest request) {

        // Any exception in here, such as an empty path-segment list in last() or a canonical-path
        // failure, is logged and the request goes to the default loader.
        try {
            //拦截
            if (!host.loadComplete && host.pageLoaded) {
                //判断图集文件并拦截 PS：图片在 atlas文件中
                if (String.valueOf(request != null ? request.getUrl() : null).endsWith(".atlas")) {
                    if (null == AtlasStreamHolder.stream) {
                        LogUtils.d("未设置AtlasInputStream，请先设置");
                    }

                    // Every atlas request gets the same stream object from AtlasStreamHolder,
                    // labelled with the MIME type "atlas"; a null stream is still returned after
                    // the log line.
                    return new WebResourceResponse("atlas", "utf-8", AtlasStreamHolder.stream);
                }
                // A .jpg is served from that same stream and is still labelled image/png.
                if (String.valueOf(request != null ? request.getUrl() : null).endsWith(".png")
                        || String.valueOf(request != null ? request.getUrl() : null).endsWith(".jpg")) {

                    if (null == AtlasStreamHolder.stream) {
                        LogUtils.d("未设置AtlasInputStream，请先设置");
                    }

                    return new WebResourceResponse("image/png", "utf-8", AtlasStreamHolder.stream);
                }
            }

            //拦截
            if (request != null) {
                //排除 ？ 参数的情况和页面,过滤图片，js等文件
                if (request.getUrl().getQuery() == null) {
                    // Only URLs without a query reach here, and the last path segment must contain
                    // a dot, so directory-like paths and names without an extension skip file
                    // handling.
                    List<String> pathSegments = request.getUrl().getPathSegments();
                    String fileName = kotlin.collections.CollectionsKt.last(pathSegments);
                    if (kotlin.text.StringsKt.contains(fileName, ".", false)) {
                        // The extension keeps its dot and starts at the last dot, so "app.min.js"
                        // gives ".js".
                        String extension = fileName.substring(fileName.lastIndexOf("."));
                        // A match on either the extension or the whole file name in
                        // resourceRequestInterceptType skips disk and network, leaving only the
                        // codeforapp.js check.
                        if (!host.resourceRequestInterceptType.contains(extension) && !host.resourceRequestInterceptType.contains(fileName)) {
                            // urlPart is the directory between the game link and the file:
                            // removing the link prefix L and every "a.png" from L +
                            // "res/img/a.png" leaves "res/img/".
                            String urlPart = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(request.getUrl().toString(), host.game.getLinkUrl(), "", false),
                                    fileName, "", false);

                            //默认存储公共文件
                            File file = FileUtils.getFileByPath(host.resPath + urlPart + fileName);
                            File baseDir = new File(String.valueOf(host.resPath));

                            //Set为空或包含该路径时，改用 storageDir
                            if (host.resDownLoadingSet.isEmpty() || host.resDownLoadingSet.contains(urlPart)) {
                                file = FileUtils.getFileByPath(host.storageDir + urlPart + fileName);
                                baseDir = new File(String.valueOf(host.storageDir));
                            }

                            String filePath = file.getAbsolutePath();
                            // Canonical paths resolve ".." and links, so a URL that climbs out of
                            // the chosen root fails every branch below and goes to the default
                            // loader.
                            boolean withinBase = isWithinDir(baseDir, file);

                            //缓存机制
                            if (withinBase && null != host.cache.get(filePath)) {
                                //先从缓存
                                FileInputStream inputStream = new FileInputStream(file);

                                LogUtils.d("缓存找到了：" + host.gameKey + "---" + filePath);

                                String mimeType = CachePaths.getMimeType(fileName);

                                return new WebResourceResponse(mimeType, "utf-8", inputStream);
                            }
                            // The file is on disk but not in the cache; adding its path sends
                            // later requests through the branch above.
                            if (withinBase && file.exists()) {
                                LogUtils.d("文件找到了：" + host.gameKey + "---" + filePath);

                                FileInputStream inputStream = new FileInputStream(file);

                                //缓存
                                host.cache.put(filePath, file);

                                String mimeType = CachePaths.getMimeType(fileName);

                                return new WebResourceResponse(mimeType, "utf-8", inputStream);
                            }
                            // A missing file is fetched only after host.loadComplete; before then
                            // it falls through to the default loader. The call blocks the calling
                            // thread until the response headers arrive.
                            if (withinBase && host.loadComplete) {
                                //重新下载
                                Request httpRequest = new Request.Builder()
                                        .url(request.getUrl().toString())
                                        .build();

                                //通过同步返回数据
                                Response response = HttpClientHolder.client.newCall(httpRequest).execute();

                                //成功的话，写入文件
                                if (response.code() == 200) {
                                    ResponseBody body = response.body();
                                    // The MIME type without parameters; with no content type it
                                    // comes from the file name, as for cached files.
                                    MediaType mediaType = body.contentType();
                                    // For example, "text/html; charset=utf-8" becomes "text/html";
                                    // the encoding passed below stays "utf-8" whatever the server
                                    // sent.
                                    String contentType = mediaType == null ? CachePaths.getMimeType(fileName) : mediaType.type() + "/" + mediaType.subtype();
                                    InputStream stream = body.byteStream();
                                    // The body is not closed here; it is handed to
                                    // DownloadInputStream together with filePath, the path under
                                    // the chosen root.
                                    return new WebResourceResponse(
                                            contentType,
                                            "utf-8",
                                            new DownloadInputStream(stream, filePath));
                                }
                                // A non-200 response is closed and the request continues to the
                                // codeforapp.js check and then to the default loader.
                                response.close();
                            }
                        }

                        //判断 codeforapp.js
                        if (request.getUrl().toString().endsWith("codeforapp.js")) {
                            //本地 codeforapp.js
                            String filePath = CachePaths.getCodeForAppPath();

                            // Reached for any dotted, query-less URL that the branches above did
                            // not answer, including intercept-type matches; the local copy is used
                            // instead of the network.
                            File file = new File(filePath);

                            WebResourceResponse response;
                            if (file.exists()) {
                                LogUtils.d("codeforapp找到了：" + host.gameKey + "---"
                                        + file.getAbsolutePath());

                                FileInputStream inputStream = new FileInputStream(file);

                                //缓存
                                host.cache.put(file.getPath(), file);

                                String mimeType = CachePaths.getMimeType(fileName);

                                response = new WebResourceResponse(mimeType, "utf-8", inputStream);
                            } else {
                                LogUtils.d("codeforapp没找到：" + host.gameKey + "---"
                                        + request.getUrl());

                                // 本地代码找不到，从网络上获取就可以了
                                response = super.shouldInterceptRequest(view, request);
                            }
                            return response;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            LogUtils.d("异常：" + e);
        }

        LogUtils.d(new StringBuilder("不写：").append(host.gameKey).append("---")
                .append(request != null ? request.getUrl() : null).toString());

        return super.shouldInterceptRequest(view, request);
    }

    private static boolean isWithinDir(File baseDir, File file) throws java.io.IOException {
        String basePath = baseDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.startsWith(prefix);
    }
}
