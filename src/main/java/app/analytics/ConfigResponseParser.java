/*
 * Turns an HTTP connection's reply into a ConfigResult. A 200 reply has its body read as text and
 * parsed as a JSON object, and its "code", "config", "body" and "msg" fields are copied across.
 * Any other status gives a result that carries the HTTP code and message instead.
 */
package app.analytics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigResponseParser {
    public ConfigResponseParser() {
    }

    /**
     * Status 1 means the JSON code was 0, status 3 means any other JSON code, and status 2 means
     * the HTTP status was not 200.
     */
    public final ConfigResult parseResponse(HttpURLConnection connection) throws IOException, JSONException {
        if (connection.getResponseCode() == 200) {
            InputStream is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, Utf8.CHARSET));
            StringBuilder builder = new StringBuilder();
            // readLine drops line breaks, so the lines are joined without them, and the finally
            // block closes the reader even if a read throws.
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    builder.append(line);
                }
            } finally {
                reader.close();
            }
            String resp = builder.toString();
            ConfigResult result = new ConfigResult();
            JSONObject respJsonObj = new JSONObject(resp);
            if (respJsonObj.has("config") && !respJsonObj.isNull("config")) {
                result.config = respJsonObj.optString("config");
            }
            // A missing or non-integer "code" reads as -2, so it takes the failure branch.
            if (respJsonObj.optInt("code", -2) == 0) {
                result.status = 1;
                result.code = 0;
                if (respJsonObj.has("body") && !respJsonObj.isNull("body")) {
                    result.body = respJsonObj.optString("body");
                }
                // On success without a "msg", message stays null. Failures always reach the
                // assignment below, so their message is at least an empty string.
                if (!respJsonObj.has("msg") || respJsonObj.isNull("msg")) {
                    return result;
                }
            } else {
                result.status = 3;
                result.code = -2;
            }
            result.message = respJsonObj.optString("msg");
            return result;
        }
        int code = connection.getResponseCode();
        String msg = connection.getResponseMessage();
        // For example, a 404 gives status 2, code -1 and the message "404 - Not Found".
        ConfigResult result2 = new ConfigResult(2, -1);
        result2.message = code + " - " + msg;
        return result2;
    }
}
