/*
 * Bean holding one game URL string, with a getter and a setter.
 */
package com.raltelin.shahe.model;

public class GameUrl {

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    private String gameUrl;
}
