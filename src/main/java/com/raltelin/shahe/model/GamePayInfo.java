package com.raltelin.shahe.model;

import json.JsonKey;

/**
 * Payment response model. Only payUrl is read from a differently named JSON key.
 */
public class GamePayInfo {

    public String getPayType() {
        return payType;
    }

    public String getPayUrl() { return payUrl; }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayUrl(String payUrl) { this.payUrl = payUrl; }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * The JSON field is "url".
     */
    @JsonKey(value = "url")
    private String payUrl;

    private String payType;
    private String orderNumber;
}
