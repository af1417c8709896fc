/*
 * Tracks one game's cache archive across app runs: download byte counts and a stage flag, saved
 * through Prefs after each change. getGameZipInfo loads the saved copy keyed by game id or starts
 * a fresh one. changeCru, downComplete and zipComplete then update it and save it. The object can
 * also travel as a Parcelable.
 */
package com.raltelin.shahe.model;

import android.os.Parcel;
import android.os.Parcelable;

import storage.Prefs;

import storage.CachePaths;

public class GameZipInfo implements Parcelable {

    public GameZipInfo() {
    }

    public GameZipInfo(Parcel in) {
        gameId = in.readString();
        gameStartUrl = in.readString();
        path = in.readString();
        total = in.readLong();
        cru = in.readLong();
        zipType = in.readInt();
    }

    /**
     * A fresh object is not saved until one of the updating methods runs.
     */
    public static GameZipInfo getGameZipInfo(String gameId, String gameStartUrl) {
        GameZipInfo gameZipInfo = Prefs.getInstance().getObject(gameId, GameZipInfo.class);
        if (gameZipInfo == null) {
            gameZipInfo = new GameZipInfo();
            gameZipInfo.gameId = gameId;
            gameZipInfo.gameStartUrl = gameStartUrl;
        }
        return gameZipInfo;
    }

    public void changeCru(long cru, long total) {
        this.cru = cru;
        this.total = total;
        Prefs.save(this);
    }

    public int describeContents() {
        return 0;
    }

    public void downComplete() {
        zipType = 1;
        Prefs.save(this);
    }

    public long getCru() {
        return cru;
    }

    /**
     * For example, .../game/indexapp.html becomes .../game/cache/cache.zip. If gameStartUrl is
     * null, the exception is swallowed and the empty string is returned.
     */
    public String getDownUrl() {
        String downUrl = "";
        try {
            downUrl = gameStartUrl.replace("indexapp.html", "") + "cache/cache.zip";
        } catch (Exception e) {

        }
        return downUrl;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Built from gameId through CachePaths on each call; the path field is not used here.
     */
    public String getPath() {
        return CachePaths.getGamePath(gameId);
    }

    public long getTotal() {
        return total;
    }

    public boolean isDownLoadComplete() {
        return zipType == 1;
    }

    public boolean isUnZip() {
        return zipType == 2;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(gameId);
        out.writeString(gameStartUrl);
        out.writeString(path);
        out.writeLong(total);
        out.writeLong(cru);
        out.writeInt(zipType);
    }

    public void zipComplete() {
        zipType = 2;
        Prefs.save(this);
    }

    public static final android.os.Parcelable.Creator<GameZipInfo> CREATOR = new android.os.Parcelable.Creator<GameZipInfo>() {

        public GameZipInfo createFromParcel(Parcel parcel) {
            return new GameZipInfo(parcel);
        }

        public GameZipInfo[] newArray(int size) {
            return new GameZipInfo[size];
        }

    };

    private long cru;
    private String gameId;
    private String gameStartUrl;
    private String path;
    private long total;
    /**
     * 0 at start, 1 after downComplete, 2 after zipComplete; isDownLoadComplete is false once it
     * reaches 2.
     */
    private int zipType;
}
