/*
 * Bean for a game search result that pairs a Game, an info string and a GameUrl, with plain
 * accessors.
 */
package com.raltelin.shahe.model;

import com.google.gson.annotations.SerializedName;

public class GameSearch {

    public Game getGame() {
        return game;
    }

    public String getInfo() {
        return info;
    }

    public GameUrl getMsg() {
        return msg;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMsg(GameUrl msg) {
        this.msg = msg;
    }

    /**
     * Gson fills this field from the JSON key details, not from game.
     */
    @SerializedName(value = "details")
    private Game game;
    private String info;
    private GameUrl msg;
}
