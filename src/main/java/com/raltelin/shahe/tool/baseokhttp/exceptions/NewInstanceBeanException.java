package com.raltelin.shahe.tool.baseokhttp.exceptions;

/**
 * 无法创建 Bean 实例
 */
public class NewInstanceBeanException extends Exception {

    public NewInstanceBeanException(String info) {
        // info becomes the message. No cause is attached.
        super(info);
    }
}
