/*
 * Version-update payload held in the update field of each box response class.
 */
package com.raltelin.shahe.model;

/**
 * @描述: 版本更新
 */
public final class AppVersion {

    public String url;
    public String describe;
    public int versionCode;
    public String version;
    public int forceUpdate; // 是否强制更新
}
