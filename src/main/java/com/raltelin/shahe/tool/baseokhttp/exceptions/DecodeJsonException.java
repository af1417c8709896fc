package com.raltelin.shahe.tool.baseokhttp.exceptions;

/**
 * 返回内容无法解析为 json
 */
public class DecodeJsonException extends Exception {

    public DecodeJsonException(String info) {
        // info becomes the message. No cause is attached.
        super(info);
    }
}
