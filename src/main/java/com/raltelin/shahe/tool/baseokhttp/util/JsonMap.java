package com.raltelin.shahe.tool.baseokhttp.util;

import org.json.JSONObject;

/**
 * json 对象的读取；无法解析的文本视为空对象
 */
public class JsonMap {

    private final JSONObject json;

    public JsonMap(String jsonString) {
        JSONObject object;
        try {
            // Any exception, not only JSONException, falls back to an empty object, so json is
            // never null.
            object = new JSONObject(jsonString);
        } catch (Exception e) {
            object = new JSONObject();
        }
        this.json = object;
    }

    private JsonMap(JSONObject json) {
        // Wraps without copying. A nested JsonMap reads the same object its parent holds.
        this.json = json;
    }

    public static JsonMap parse(String jsonString) {
        return new JsonMap(jsonString);
    }

    public boolean isEmpty() {
        return json.length() == 0;
    }

    /**
     * 不存在或不是数字时为 0
     */
    public int getInt(String key) {
        // optInt also converts numeric strings, e.g. "12" gives 12.
        return json.optInt(key);
    }

    /**
     * 不存在或为 null 时为 ""
     */
    public String getString(String key) {
        // Without isNull, a JSON null would come back as the text "null".
        return json.isNull(key) ? "" : json.optString(key);
    }

    /**
     * 不存在或不是 json 对象（如数组）时为空的 JsonMap
     */
    public JsonMap getJsonMap(String key) {
        JSONObject object = json.optJSONObject(key);
        return new JsonMap(object == null ? new JSONObject() : object);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
