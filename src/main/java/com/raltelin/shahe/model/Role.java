/*
 * Holds one game role's details for Gson to write to or read from JSON: mostly text, plus a create
 * flag and an upload type. The constructor puts empty strings in every text field except sex,
 * which starts at "1", so unset values serialise as text rather than null.
 */
package com.raltelin.shahe.model;

import com.google.gson.annotations.SerializedName;

/**
 * Game role report model. Most fields map to capitalised JSON keys through SerializedName, so renaming a
 * field does not change its JSON name.
 */
public class Role {

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public String getGameId() {
        return gameId;
    }

    public String getNewServerId() {
        return newServerId;
    }

    public String getProfession() {
        return profession;
    }

    public String getReincarnation() {
        return reincarnation;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleParty() {
        return roleParty;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * UploadType is left out of the constructor and so starts at 0.
     */
    public int getUploadType() {
        return UploadType;
    }

    /**
     * Gson uses the field name, so this flag appears in JSON as isCreateRole.
     */
    public boolean isCreateRole() {
        return isCreateRole;
    }

    /**
     * Gson reads and writes fields directly, so this setter only matters to Java callers.
     */
    public void setCreateRole(boolean createRole) {
        isCreateRole = createRole;
    }

    /**
     * The parameter is named balance, yet it sets fightingCapacity, not roleBalance.
     */
    public void setFightingCapacity(String balance) {
        this.fightingCapacity = balance;
    }

    public void setGameAccount(String account) {
        this.gameAccount = account;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * Writes newServerId, which is a separate field from serverId and has no JSON rename.
     */
    public void setNewServerId(String serverId) {
        this.newServerId = serverId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public void setRoleBalance(String balance) {
        this.roleBalance = balance;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * There is no range check, so any int is stored.
     */
    public void setUploadType(int uploadType) {
        UploadType = uploadType;
    }

    /**
     * Gson maps the lower-case key account onto gameAccount.
     */
    @SerializedName(value = "account")
    private String gameAccount;
    /**
     * It has no annotation, so the JSON key is gameId itself.
     */
    private String gameId;

    @SerializedName(value = "FightingCapacity")
    private String fightingCapacity;

    @SerializedName(value = "Balance")
    private String roleBalance;

    @SerializedName(value = "RoleId")
    private String roleId;

    @SerializedName(value = "RoleLevel")
    private String roleLevel;

    @SerializedName(value = "RoleName")
    private String roleName;

    /**
     * The JSON key PartyName, not roleParty, carries this value.
     */
    @SerializedName(value = "PartyName")
    private String roleParty;

    @SerializedName(value = "RoleVip")
    private String roleVip;

    @SerializedName(value = "ServerId")
    private String serverId;

    @SerializedName(value = "ServerName")
    private String serverName;

    /**
     * newServerId, like the other unannotated fields below, is sent under its own Java name.
     */
    private String newServerId;

    private String sex;

    private boolean isCreateRole;

    /**
     * Fields without an annotation, such as UploadType here, keep the field's own capital letter
     * as their JSON key.
     */
    private int UploadType;

    @SerializedName(value = "Reincarnation")
    private String reincarnation;

    private String profession;

    /**
     * Covers all fifteen string fields and isCreateRole but not UploadType; a new string field
     * needs a line here or it starts as null.
     */
    public Role() {
        gameId = "";
        gameAccount = "";
        serverId = "";
        serverName = "";
        roleId = "";
        roleName = "";
        roleLevel = "";
        roleBalance = "";
        roleVip = "";
        roleParty = "";
        reincarnation = "";
        fightingCapacity = "";
        profession = "";
        sex = "1";
        newServerId = "";
        isCreateRole = false;
    }
}
