package com.raltelin.shahe.model;

/**
 * Snapshot of the loading screen's state, built by one static factory per stage. Each factory sets
 * only the fields its stage shows, and the rest keep their defaults.
 */
public class GameLoading {

    /**
     * Progress while checking for resource updates. percent is taken as a percent already, and
     * size is in bytes.
     */
    public static GameLoading downBoxUpdateIng(int percent, long size) {
        GameLoading gameLoading = new GameLoading();
        gameLoading.showSpeed = false;
        gameLoading.message = "检测资源更新...";
        // The doubled percent sign in the format prints a literal "%", so 42 renders as "检测中 42%".
        gameLoading.processStr = String.format("检测中 %d%%", new Object[] {
                Integer.valueOf(percent)
        });
        gameLoading.process = percent;
        // Integer division truncates, so 5,000,000 bytes gives 4 and shows "大小：4Mb". Anything
        // under 1 MiB shows 0.
        gameLoading.total = new StringBuilder("大小：").append(size / 1024L / 1024L).append("Mb").toString();
        return gameLoading;
    }

    /**
     * Final download state. It always reports 100 and hides the speed line.
     */
    public static GameLoading downComplete() {
        GameLoading gameLoading = new GameLoading();
        gameLoading.showSpeed = false;
        gameLoading.process = 100;
        gameLoading.processStr = "100%";
        gameLoading.message = "下载完成，即将解压...";
        return gameLoading;
    }

    /**
     * Download progress: received and total are bytes, speed is bytes per second.
     */
    public static GameLoading downIng(long received, long total, long speed) {
        GameLoading gameLoading = new GameLoading();
        gameLoading.showSpeed = true;
        gameLoading.message = "游戏资源下载中...";
        // 204,800 bytes per second shows as "网速：200KB/S", with the remainder truncated.
        gameLoading.speed = new StringBuilder("网速：").append(speed / 1024L).append("KB/S").toString();
        // Float math keeps the ratio from truncating to 0 before scaling, so 512 of 2048 gives 25.
        // If total is 0 the float result is NaN or infinite, and the int cast turns that into 0 or
        // Integer.MAX_VALUE.
        int percent = (int)((float)received / (float)total * 100F);
        gameLoading.processStr = (new StringBuilder()).append(percent).append("%").toString();
        gameLoading.process = percent;
        gameLoading.total = new StringBuilder("大小：").append(total / 1024L / 1024L).append("Mb").toString();
        return gameLoading;
    }

    /**
     * Same shape as downBoxUpdateIng, with the download wording. percent is a percent and size is
     * bytes.
     */
    public static GameLoading downJSFileIng(int percent, long size) {
        GameLoading gameLoading = new GameLoading();
        gameLoading.showSpeed = false;
        gameLoading.message = "下载资源更新...";
        // The doubled "%%" is a literal percent sign, so 7 renders as "下载中 7%".
        gameLoading.processStr = String.format("下载中 %d%%", new Object[] {
                Integer.valueOf(percent)
        });
        gameLoading.process = percent;
        gameLoading.total = new StringBuilder("大小：").append((size / 1024L) / 1024L).append("Mb").toString();
        return gameLoading;
    }

    public static GameLoading downBoxUpdateComplete() {
        GameLoading gameLoading = new GameLoading();
        gameLoading.showSpeed = false;
        gameLoading.process = 100;
        gameLoading.processStr = "100%";
        gameLoading.message = "检测完成";
        return gameLoading;
    }

    /**
     * Same content as loadComplete. showSpeed keeps its false default.
     */
    public static GameLoading loadBoxUpdateComplete() {
        GameLoading gameLoading = new GameLoading();
        gameLoading.message = "游戏资源加载完成...";
        gameLoading.processStr = "100%";
        gameLoading.process = 100;
        return gameLoading;
    }

    public static GameLoading loadComplete() {
        GameLoading gameLoading = new GameLoading();
        gameLoading.message = "游戏资源加载完成...";
        gameLoading.processStr = "100%";
        gameLoading.process = 100;
        return gameLoading;
    }

    /**
     * percent is shown as given, with no clamping, so callers must keep it within 0 to 100.
     */
    public static GameLoading loadIng(int percent) {
        GameLoading gameLoading = new GameLoading();
        gameLoading.message = "游戏资源加载中...";
        gameLoading.processStr = (new StringBuilder()).append(percent).append("%").toString();
        gameLoading.process = percent;
        return gameLoading;
    }

    public static GameLoading zipComplete() {
        GameLoading gameLoading = new GameLoading();
        gameLoading.message = "解压完成，正在加载游戏...";
        gameLoading.processStr = "100%";
        gameLoading.process = 100;
        return gameLoading;
    }

    /**
     * Unzip progress. percent is not clamped.
     */
    public static GameLoading zipIng(int percent) {
        GameLoading gameLoading = new GameLoading();
        gameLoading.message = "游戏资源解压中...";
        gameLoading.processStr = (new StringBuilder()).append(percent).append("%").toString();
        gameLoading.process = percent;
        return gameLoading;
    }

    public String getMessage() {
        return message;
    }

    public int getProcess() {
        return process;
    }

    public String getProcessStr() {
        return processStr;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTotal() {
        return total;
    }

    public boolean isShowSpeed() {
        return showSpeed;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private int process;
    private String processStr;
    private boolean showSpeed;
    private String speed;
    private String total;
    /**
     * Default message for an instance built with no stage factory.
     */
    private String message = "正在获取游戏信息...";

}
