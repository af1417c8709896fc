package com.raltelin.shahe.model;

/**
 * @描述: JS 桥接文件版本
 */
public final class GameJsVersion {

    /**
     * -1 removes the saved version.
     */
    public int version;
    /**
     * A plain field with no check here that it is set or well formed.
     */
    public String url;
}
