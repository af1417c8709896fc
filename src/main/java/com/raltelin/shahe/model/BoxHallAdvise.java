/*
 * Response envelope with code, message, time and an optional AppVersion update, whose data is a
 * list of Game entries. Every field is private with a plain getter and setter, and no defaults are
 * set, so an absent list stays null.
 */
package com.raltelin.shahe.model;

import java.util.List;

/**
 * 盒子管家-推荐
 */
public class BoxHallAdvise {

    private int code;
    /**
     * Each Game in this list takes its gameId from the JSON key id.
     */
    private List<Game> data;
    private String msg;
    private long time;
    private AppVersion update;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Game> getData() {
        return data;
    }

    public void setData(List<Game> data) {
        this.data = data;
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

    public AppVersion getUpdate() {
        return update;
    }

    public void setUpdate(AppVersion update) {
        this.update = update;
    }
}
