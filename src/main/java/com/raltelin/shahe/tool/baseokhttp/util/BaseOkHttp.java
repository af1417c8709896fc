package com.raltelin.shahe.tool.baseokhttp.util;

/**
 * 全局设置
 */
public class BaseOkHttp {

    /**
     * 是否打印请求过程中被捕获的异常
     */
    public static boolean DEBUGMODE = true;
}
