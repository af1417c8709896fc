/*
 * Response envelope with code, message, time and an optional AppVersion update, whose data is a
 * list of GameTask entries. Every field has a plain getter and setter and no default, so an absent
 * list stays null.
 */
package com.raltelin.shahe.model;

import java.util.List;

/**
 * @描述: 盒子管家-任务
 */
public class BoxTask {

    private int code;
    private String msg;
    private long time;

    private AppVersion update;

    /**
     * Task list; it is null when the response omits it, so callers check it before iterating.
     */
    private List<GameTask> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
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

    public void setTime(long time) {
        this.time = time;
    }

    public List<GameTask> getData() {
        return data;
    }

    public void setData(List<GameTask> data) {
        this.data = data;
    }

    public AppVersion getUpdate() {
        return update;
    }

    public void setUpdate(AppVersion update) {
        this.update = update;
    }
}
