package com.raltelin.shahe.tool.baseokhttp.util;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，按 add 的先后顺序保存
 */
public class Parameter extends LinkedHashMap<String, Object> {

    public Parameter add(String key, Object value) {
        // Adding a key again replaces its value but keeps its first position, as in LinkedHashMap.
        put(key, value);
        return this;
    }

    /**
     * "key=value" 以 "&" 连接，值不做编码，null 写为空串，e.g. "gameId=12&time=1700000000"
     */
    public String toParameterString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : entrySet()) {
            // "&" goes only between pairs, so an empty Parameter gives "".
            if (builder.length() != 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.toString();
    }

    public String toParameterJson() {
        return new JSONObject(this).toString();
    }
}
