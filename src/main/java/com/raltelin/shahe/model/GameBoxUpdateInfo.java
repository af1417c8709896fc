/*
 * Download state for one game file. getBoxUpdateInfo creates it with the game id, URL and local
 * path; changeCru then advances progress, and downComplete marks it finished. fileType holds
 * completion: it is 0 until downComplete sets 1, and isDownLoadComplete tests for exactly 1. Its
 * six fields cross a Parcel in one order shared by writeToParcel, the Parcel constructor and
 * readFromParcel.
 */
package com.raltelin.shahe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述: 游戏更新bean
 */
public class GameBoxUpdateInfo implements Parcelable {

    private String gameId;
    private String filePath;
    private String fileUrl;
    private long total;
    private long cru;
    /**
     * 0是未下载，1是下载完成
     */
    private int fileType;

    public GameBoxUpdateInfo() {
    }

    public GameBoxUpdateInfo(Parcel in) {
        gameId = in.readString();
        filePath = in.readString();
        fileUrl = in.readString();
        total = in.readLong();
        cru = in.readLong();
        fileType = in.readInt();
    }

    public static final Creator<GameBoxUpdateInfo> CREATOR = new Creator<GameBoxUpdateInfo>() {
        @Override
        public GameBoxUpdateInfo createFromParcel(Parcel in) {
            return new GameBoxUpdateInfo(in);
        }

        @Override
        public GameBoxUpdateInfo[] newArray(int size) {
            return new GameBoxUpdateInfo[size];
        }
    };

    /**
     * 得到 GameBoxUpdateInfo
     */
    public static GameBoxUpdateInfo getBoxUpdateInfo(String gameId, String fileUrl, String filePath) {
        // total, cru and fileType start at 0, so a new record reads as not downloaded, with no
        // progress.
        GameBoxUpdateInfo updateInfo = new GameBoxUpdateInfo();
        updateInfo.gameId = gameId;
        updateInfo.fileUrl = fileUrl;
        updateInfo.filePath = filePath;
        return updateInfo;
    }

    /**
     * 改变下载进度
     */
    public void changeCru(long cru, long total) {
        // Both values are stored as given and overwritten on each call; nothing checks that cru
        // stays within total.
        this.cru = cru;
        this.total = total;
    }

    /**
     * 设置下载完成
     */
    public void downComplete() {
        fileType = 1;
    }

    /**
     * 判断文件是否下载完成
     *
     * @return true为下载完成
     */
    public boolean isDownLoadComplete() {
        return fileType == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order gameId, filePath, fileUrl, total, cru, fileType must match the constructor and
        // readFromParcel.
        dest.writeString(gameId);
        dest.writeString(filePath);
        dest.writeString(fileUrl);
        dest.writeLong(total);
        dest.writeLong(cru);
        dest.writeInt(fileType);
    }

    /**
     * Overwrites every field of this instance from the parcel, in writeToParcel's order.
     */
    public void readFromParcel(Parcel in) {
        gameId = in.readString();
        filePath = in.readString();
        fileUrl = in.readString();
        total = in.readLong();
        cru = in.readLong();
        fileType = in.readInt();
    }

    public String getGameId() {
        return gameId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileUrl() {
        return fileUrl;
    }


    public long getTotal() {
        return total;
    }

    public long getCru() {
        return cru;
    }

    public int getFileType() {
        return fileType;
    }
}
