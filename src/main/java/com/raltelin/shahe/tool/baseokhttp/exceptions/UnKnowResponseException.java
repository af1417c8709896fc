package com.raltelin.shahe.tool.baseokhttp.exceptions;

/**
 * 未知的返回内容
 */
public class UnKnowResponseException extends Exception {

    public UnKnowResponseException(String info) {
        // HttpRequest passes the status code and then the body or the URL.
        super(info);
    }
}
