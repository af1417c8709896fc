/*
 * Response envelope with a status code, message, time and optional AppVersion update but no data
 * list; BoxHallAdvise and BoxTask repeat these fields and add a typed list.
 */
package com.raltelin.shahe.model;

/**
 * 盒子管家基础对象
 */
public final class BoxBaseResponse {
    private int code;
    private long time;
    private String msg;
    private AppVersion update;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public AppVersion getUpdate() {
        return update;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUpdate(AppVersion update) {
        this.update = update;
    }
}
