/*
 * Task record that Gson fills from JSON and that Android can pass between components as a
 * Parcelable. writeToParcel and the Parcel constructor move eleven of the thirteen fields in one
 * fixed order. rewardValue and gameId stay out of the parcel, so a copy rebuilt through CREATOR
 * holds null and 0 there.
 */
package com.raltelin.shahe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GameTask implements Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them: an int, three strings, a long,
     * three strings, an int, then two strings. Moving, adding or removing a read without the
     * matching write shifts every later field onto the wrong data.
     */
    public GameTask(Parcel in) {
        taskId = in.readInt();
        type = in.readString();
        name = in.readString();
        content = in.readString();
        successTimes = in.readLong();
        rewardType = in.readString();
        typeName = in.readString();
        rewardName = in.readString();
        isSuccess = in.readInt();
        isSuccessMsg = in.readString();
        userSuccessTimes = in.readString();
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public int getGameId() {
        return gameId;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getIsSuccessMsg() {
        return isSuccessMsg;
    }

    public String getName() {
        return name;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public long getSuccessTimes() {
        return successTimes;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUserSuccessTimes() {
        return userSuccessTimes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setIsSuccessMsg(String isSuccessMsg) {
        this.isSuccessMsg = isSuccessMsg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setSuccessTimes(long successTimes) {
        this.successTimes = successTimes;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUserSuccessTimes(String userSuccessTimes) {
        this.userSuccessTimes = userSuccessTimes;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or reading
     * back misplaces values.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(taskId);
        out.writeString(type);
        out.writeString(name);
        out.writeString(content);
        out.writeLong(successTimes);
        out.writeString(rewardType);
        out.writeString(typeName);
        out.writeString(rewardName);
        out.writeInt(isSuccess);
        out.writeString(isSuccessMsg);
        out.writeString(userSuccessTimes);
    }

    /**
     * Android uses this to rebuild GameTask objects and arrays from a parcel; newArray returns an
     * array of nulls for the framework to fill.
     */
    public static final android.os.Parcelable.Creator<GameTask> CREATOR = new android.os.Parcelable.Creator<GameTask>() {

        public GameTask createFromParcel(Parcel parcel) {
            return new GameTask(parcel);
        }

        public GameTask[] newArray(int size) {
            return new GameTask[size];
        }
    };

    /**
     * Gson reads the JSON key id into taskId.
     */
    @SerializedName(value = "id")
    private int taskId;
    private String type;
    private String name;
    private String content;
    private long successTimes;
    private String rewardType;
    private String rewardValue;
    private String typeName;
    private String rewardName;
    /**
     * Stored as an int, with isSuccessMsg as its text; nothing in this class interprets the
     * number.
     */
    private int isSuccess;
    private String isSuccessMsg;
    private String userSuccessTimes;
    /**
     * Only set through setGameId; it is neither in the parcel nor renamed for JSON.
     */
    private int gameId;
}
