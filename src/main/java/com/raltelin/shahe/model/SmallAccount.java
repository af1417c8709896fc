/*
 * Bean linking an id to an account within a game, with plain getters and setters for all three
 * string fields.
 */
package com.raltelin.shahe.model;

public class SmallAccount {

    public String getAccount() {
        return account;
    }

    public String getGameId() {
        return gameId;
    }

    public String getId() {
        return id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Starts as null, since nothing here gives it a default.
     */
    private String id;
    private String account;//账号
    private String gameId;//游戏id

}
