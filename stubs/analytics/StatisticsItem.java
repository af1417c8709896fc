// Stand-in for a statistics item of ByteDance's AppLog SDK (com.bytedance.bdtracker), which no
// registry serves: the members that common.NullChecks implements, and a plain JSON form.
package analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public interface StatisticsItem {

    Object getValue();

    String getName();

    int getCode();

    List getItems();

    String getCountKey();

    JSONObject toJson();

    void fromJson(JSONObject json);

    final class Defaults {

        private Defaults() {
        }

        /**
         * name, code and value of the item, with the number of its items under its count key.
         */
        public static JSONObject toJson(StatisticsItem item) {
            JSONObject json = new JSONObject();
            try {
                json.put("name", item.getName());
                json.put("code", item.getCode());
                json.put("value", item.getValue());
                json.put(item.getCountKey(), item.getItems().size());
            } catch (JSONException e) {
                // keys are never null here
            }
            return json;
        }
    }
}
