package com.raltelin.shahe.tool.baseokhttp.util;

import com.google.gson.Gson;

/**
 * JsonMap 转 Bean
 */
public class JsonBean {

    /**
     * 解析失败时返回 null
     */
    public static <T> T getBean(JsonMap map, Class<T> beanClass) {
        try {
            // Goes through JSON text, so the bean gets only what the map holds. A new Gson is made
            // per call.
            return new Gson().fromJson(map.toString(), beanClass);
        } catch (Exception e) {
            if (BaseOkHttp.DEBUGMODE) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
