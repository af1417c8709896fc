/*
 * User profile and tokens as a Parcelable, so Android can pass it between components. The Parcel
 * constructor and readFromParcel read eight string fields in the order writeToParcel writes them.
 * gameUserId and gameUserName are not parcelled and come back null.
 */
package com.raltelin.shahe.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getBmsjToken() {
        return bmsjToken;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public String getId() {
        return id;
    }

    public String getIdentify() {
        return identify;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealName() {
        return realName;
    }

    public String getToken() {
        return token;
    }

    /**
     * Overwrites an existing object in place, in the same order as the Parcel constructor;
     * gameUserId and gameUserName keep whatever they held before.
     */
    public void readFromParcel(Parcel parcel) {
        phone = parcel.readString();
        token = parcel.readString();
        nickname = parcel.readString();
        realName = parcel.readString();
        identify = parcel.readString();
        id = parcel.readString();
        bmsjToken = parcel.readString();
        mobile = parcel.readString();
    }

    public void setBmsjToken(String bmsjToken) {
        this.bmsjToken = bmsjToken;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The order here is the contract: phone, token, nickname, realName, identify, id, bmsjToken,
     * mobile. A read that skips or swaps one of them shifts every later value.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(phone);
        parcel.writeString(token);
        parcel.writeString(nickname);
        parcel.writeString(realName);
        parcel.writeString(identify);
        parcel.writeString(id);
        parcel.writeString(bmsjToken);
        parcel.writeString(mobile);
    }

    /**
     * Android calls createFromParcel, which goes through the Parcel constructor, to rebuild a
     * User.
     */
    public static final android.os.Parcelable.Creator<User> CREATOR = new android.os.Parcelable.Creator<User>() {

        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        public User[] newArray(int size) {
            return new User[size];
        }

    };

    private String bmsjToken;
    private String gameUserId;
    private String gameUserName;
    /**
     * mobile and phone are two separate fields, each parcelled and set on its own.
     */
    private String mobile;
    private String phone;
    private String token;
    private String nickname;
    private String realName;
    private String identify;
    private String id;

    /**
     * Leaves every field null until a setter runs.
     */
    public User() {
    }

    /**
     * Reads one string per field with no version marker, so it only fits data written by this
     * writeToParcel.
     */
    public User(Parcel in) {
        phone = in.readString();
        token = in.readString();
        nickname = in.readString();
        realName = in.readString();
        identify = in.readString();
        id = in.readString();
        bmsjToken = in.readString();
        mobile = in.readString();
    }
}
