package com.raltelin.shahe.tool.baseokhttp.listener;

import java.io.File;

/**
 * 下载回调，均在主线程执行
 */
public interface OnDownloadListener {

    /**
     * 下载完成
     *
     * @param file 写入完成的文件
     */
    void onDownloadSuccess(File file);

    /**
     * 下载进度
     *
     * @param progress 0 ~ 100，只在数值变化时回调；服务器未给出长度时不回调
     */
    void onDownloading(int progress);

    /**
     * 下载失败
     *
     * @param e 错误的异常对象
     */
    void onDownloadFailed(Exception e);
}
