/*
 * Bean for a payment response: a pay type, a payment URL and an order number, with plain getters
 * and setters.
 */
package com.raltelin.shahe.model;

import com.google.gson.annotations.SerializedName;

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
     * Gson maps the JSON key url onto payUrl.
     */
    @SerializedName(value = "url")
    private String payUrl;

    private String payType;
    private String orderNumber;
}
