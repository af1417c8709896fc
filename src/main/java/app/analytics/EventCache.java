/*
 * Stores analytics events as text records in the app's files directory. Each record has
 * comma-separated fields and ends with ';'. New records go to the main file. The count starts as
 * the total of both the main file and its ".t" companion, then grows by one for each written
 * event.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventCache {
    public int count;
    public final File mainFile;
    public final File tempFile;

    public EventCache(Context context, String fileName) {
        this.mainFile = new File(context.getFilesDir(), fileName);
        this.tempFile = new File(context.getFilesDir(), fileName + ".t");
        // The ".t" file is only counted here; writes always go to the main file.
        this.count = countEvents(this.mainFile) + countEvents(this.tempFile);
    }

    // Every stored event ends with ';', so the separators give the event count.
    public final int countEvents(File file) {
        // For example, "a,1;b,2;" gives 2: each match moves the search one character past the ';'
        // it found.
        int from = 0;
        int count = 0;
        String content = FileUtils.readText(file);
        while (true) {
            from = content.indexOf(";", from);
            if (from == -1) {
                return count;
            }
            count++;
            from++;
        }
    }

    /**
     * Fields appear in this order: name, time, value, encoded extras. Absent ones are left out
     * entirely rather than left empty, so a field's position is not fixed. The trailing comma is
     * then replaced with ';'.
     */
    public final void writeEvent(EventRecord event) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(event.name)) {
            builder.append(event.name).append(",");
        }
        if (event.time != null) {
            builder.append(event.time).append(",");
        }
        if (event.value != null) {
            builder.append(event.value).append(",");
        }
        if (event.extras != null && event.extras.size() > 0) {
            try {
                JSONObject extrasJson = new JSONObject();
                for (Map.Entry<String, String> entry : event.extras.entrySet()) {
                    extrasJson.put(entry.getKey(), entry.getValue());
                }
                String extrasText = extrasJson.toString();
                try {
                    // If encoding throws, the plain JSON text of the extras is stored instead.
                    extrasText = new String(ExtrasEncoder.instance.encode(extrasText.getBytes(Utf8.CHARSET)), Utf8.CHARSET);
                } catch (Exception e) {
                }
                builder.append(extrasText).append(",");
            } catch (JSONException e2) {
            }
        }
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
            builder.append(";");
        }
        String eventLog = builder.toString();
        int size = eventLog.getBytes(Utf8.CHARSET).length;
        // A record of 1024 or more UTF-8 bytes is only logged; it is still written below.
        if (size >= 1024) {
            FileUtils.log("效果点 %s 过长 : %d", event.name, size);
        }
        // The true flag appends the record to the existing contents.
        FileUtils.writeText(this.mainFile, eventLog, true);
        this.count++;
    }
}
