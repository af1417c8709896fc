/*
 * Bean for one payment order, with every field kept as a string, from amounts and product data to
 * role, server and account details. The constructor sets every field to an empty string, so
 * getters return empty text rather than null unless a setter is given null.
 */
package com.raltelin.shahe.model;

public class OrderInfo {

    public String getAccount() {
        return account;
    }

    public String getBalance() {
        return Balance;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    /**
     * Returned as the stored text; no number parsing or rounding happens in this class.
     */
    public String getExchangeRate() {
        return ExchangeRate;
    }

    public String getExtInfo() {
        return ExtInfo;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Money stays a string, so callers must convert it before comparing or adding amounts.
     */
    public String getMoney() {
        return Money;
    }

    public String getNewServerId() {
        return newServerId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPartyName() {
        return PartyName;
    }

    public String getPayWayId() {
        return payWayId;
    }

    public String getProductCount() {
        return ProductCount;
    }

    public String getProductDec() {
        return ProductDec;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getRoleId() {
        return RoleId;
    }

    public String getRoleLevel() {
        return RoleLevel;
    }

    public String getRoleName() {
        return RoleName;
    }

    public String getRoleVip() {
        return RoleVip;
    }

    public String getServerId() {
        return ServerId;
    }

    public String getServerName() {
        return ServerName;
    }

    /**
     * Accepts null, after which getAccount returns null instead of the empty-string default.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        CurrencyName = currencyName;
    }

    public void setExchangeRate(String exchangeRate) {
        ExchangeRate = exchangeRate;
    }

    public void setExtInfo(String extInfo) {
        ExtInfo = extInfo;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setNewServerId(String newServerId) {
        this.newServerId = newServerId;
    }

    /**
     * Order numbers are stored exactly as given, with no trimming or format check.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPartyName(String partyName) {
        PartyName = partyName;
    }

    public void setPayWayId(String payWayId) {
        this.payWayId = payWayId;
    }

    public void setProductCount(String productCount) {
        ProductCount = productCount;
    }

    public void setProductDec(String productDec) {
        ProductDec = productDec;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public void setRoleId(String roleId) {
        RoleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        RoleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    public void setRoleVip(String roleVip) {
        RoleVip = roleVip;
    }

    /**
     * Writes the same ServerId field as setServerId, so the two spellings are interchangeable.
     */
    public void setServerID(String serverId) {
        ServerId = serverId;
    }

    /**
     * Shares its target with setServerID; whichever runs last wins.
     */
    public void setServerId(String serverId) {
        ServerId = serverId;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }

    /**
     * Capitalised field names sit behind camel-case accessors; for example, setBalance writes
     * Balance and getBalance reads it back.
     */
    private String Balance;
    private String CurrencyName;
    private String ExchangeRate;
    private String ExtInfo;
    private String Money;
    private String PartyName;
    private String ProductCount;
    private String ProductDec;
    private String ProductId;
    private String ProductName;
    private String RoleId;
    private String RoleLevel;
    private String RoleName;
    private String RoleVip;
    private String ServerId;
    private String ServerName;
    /**
     * From here on the field names are lower-case, unlike the capitalised group above; the
     * accessors hide the difference.
     */
    private String account;
    private String currencyId;
    private String gameId;
    /**
     * newServerId is separate from ServerId, and no method here copies one into the other.
     */
    private String newServerId;
    private String orderNo;
    private String payWayId;

    /**
     * Covers all 22 fields, including newServerId and orderNo, so a new OrderInfo never holds a
     * null; a field added later needs its own line here to keep that rule.
     */
    public OrderInfo() {
        Balance = "";
        CurrencyName = "";
        ExchangeRate = "";
        ExtInfo = "";
        Money = "";
        PartyName = "";
        ProductCount = "";
        ProductDec = "";
        ProductId = "";
        ProductName = "";
        RoleId = "";
        RoleLevel = "";
        RoleName = "";
        RoleVip = "";
        newServerId = "";
        ServerId = "";
        ServerName = "";
        account = "";
        gameId = "";
        payWayId = "";
        orderNo = "";
        currencyId = "";
    }
}
