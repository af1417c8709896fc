/*
 * Agreement record whose privacyURL and userURL fields Gson fills from the JSON keys privacy and
 * user, while id and version map by their own names; plain accessors, no checks.
 */
package com.raltelin.shahe.model;

import com.google.gson.annotations.SerializedName;

public class GameAgreement {

    private String id;
    @SerializedName(value = "privacy")
    private String privacyURL;
    @SerializedName(value = "user")
    private String userURL; // 用户规则
    private String version;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrivacyURL() {
        return privacyURL;
    }

    public void setPrivacyURL(String privacyURL) {
        this.privacyURL = privacyURL;
    }

    public String getUserURL() {
        return userURL;
    }

    public void setUserURL(String userURL) {
        this.userURL = userURL;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
