/*
 * Game entry filled by Gson, which maps the JSON key id onto gameId, and able to travel through a
 * Parcel. Its Parcel form carries fifteen fields in one fixed order, shared by writeToParcel, the
 * Parcel constructor and readFromParcel. launchImage, recommendImg, source, fakeGameId, show_ball
 * and linkUrl are not in it and arrive at their defaults. Equality and hashing use gameId only,
 * and getLinkUrl derives and caches a link from startUrl when none is set.
 */
package com.raltelin.shahe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.blankj.utilcode.util.StringUtils;

import com.google.gson.annotations.SerializedName;

/**
 * @描述: 游戏类
 */
public class Game implements Parcelable {

    private String gameName; // 游戏名称
    private String gameIcon; // 游戏图标
    private String typeName; // 游戏类型
    private String startUrl; // 游戏地址
    private String createTime; // 创建时间
    private String downloads; // 下载量
    private String introduce; // 介绍
    /**
     * Gson fills this from the JSON key id, not gameId.
     */
    @SerializedName(value = "id")
    private String gameId; // 游戏id
    private boolean current; // 是否当前游戏
    private String desc; // 描述
    private String cacheDir; // 缓存文件路径
    private String cacheSize; // 缓存大小字符串
    private boolean check; // 是否选中
    private int show_ball; // 是否显示悬浮球
    private String fakeGameId; // 伪装游戏id
    private long thirdGameId; // 第三方游戏id
    private int riceGame;
    private String launchImage; // 游戏闪屏图
    private String recommendImg; // 游戏截图
    private String source; // 游戏来源

    private String linkUrl;

    /**
     * Leaves every field null, false or zero until setters or Gson fill it.
     */
    public Game() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes; each boolean travels as one byte, and any
     * non-zero byte reads as true.
     */
    public Game(Parcel in) {
        gameName = in.readString();
        gameIcon = in.readString();
        typeName = in.readString();
        startUrl = in.readString();
        createTime = in.readString();
        downloads = in.readString();
        introduce = in.readString();
        gameId = in.readString();
        current = in.readByte() != 0;
        desc = in.readString();
        cacheDir = in.readString();
        cacheSize = in.readString();
        check = in.readByte() != 0;
        thirdGameId = in.readLong();
        riceGame = in.readInt();

    }

    /**
     * Parcelable contract; Android uses it to rebuild Game objects and arrays from a Parcel.
     */
    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };

    public String getLaunchImage() {
        return launchImage;
    }

    public void setLaunchImage(String launchImage) {
        this.launchImage = launchImage;
    }

    public String getRecommendImg() {
        return recommendImg;
    }

    public void setRecommendImg(String recommendImg) {
        this.recommendImg = recommendImg;
    }

    public String getFakeGameId() {
        return fakeGameId;
    }

    public void setFakeGameId(String fakeGameId) {
        this.fakeGameId = fakeGameId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public int getShow_ball() {
        return show_ball;
    }

    public long getThirdGameId() {
        return thirdGameId;
    }

    public void setThirdGameId(long thirdGameId) {
        this.thirdGameId = thirdGameId;
    }

    public void setShow_ball(int show_ball) {
        this.show_ball = show_ball;
    }

    public int getRiceGame() {
        return riceGame;
    }

    public void setRiceGame(int riceGame) {
        this.riceGame = riceGame;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Same order as the Parcel constructor, but it overwrites this instance in place, so fields
     * outside the parcel keep their current values.
     */
    public void readFromParcel(Parcel in) {
        gameName = in.readString();
        gameIcon = in.readString();
        typeName = in.readString();
        startUrl = in.readString();
        createTime = in.readString();
        downloads = in.readString();
        introduce = in.readString();
        gameId = in.readString();
        current = in.readByte() != 0;
        desc = in.readString();
        cacheDir = in.readString();
        cacheSize = in.readString();
        check = in.readByte() != 0;
        thirdGameId = in.readLong();
        riceGame = in.readInt();

    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adding a field or changing this order needs the same change in the constructor and
     * readFromParcel, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameName);
        dest.writeString(gameIcon);
        dest.writeString(typeName);
        dest.writeString(startUrl);
        dest.writeString(createTime);
        dest.writeString(downloads);
        dest.writeString(introduce);
        dest.writeString(gameId);
        dest.writeByte((byte) (current ? 1 : 0));
        dest.writeString(desc);
        dest.writeString(cacheDir);
        dest.writeString(cacheSize);
        dest.writeByte((byte)(check ? 1 : 0));
        dest.writeLong(thirdGameId);
        dest.writeInt(riceGame);

    }

    /**
     * Identity (equals and hashCode) is gameId alone; equals throws if gameId is null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Game game = (Game) o;
        return gameId.equals(game.gameId);
    }

    @Override
    public int hashCode() {
        // Tolerates a null gameId and stays consistent with equals, since both use gameId alone.
        return java.util.Objects.hashCode(gameId);
    }

    /**
     * Derived only when linkUrl is null or empty, then stored, so later changes to startUrl are
     * not reflected; e.g. a/b/indexapp.html yields a/b. startUrl must be non-null in that case.
     */
    public String getLinkUrl() {
        if (StringUtils.isEmpty(linkUrl)) {
            this.linkUrl = startUrl.replace("/indexapp.html", "");
        }
        return this.linkUrl;
    }
}
