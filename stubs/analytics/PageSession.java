// Stand-in for ByteDance AppLog's page event (com.bytedance.applog), which no registry serves: one
// visit of a page, from the resume that created it to the next pause.
package analytics;

import java.util.HashSet;
import java.util.Set;

public class PageSession {

    public static PageSession current;

    /**
     * Hashes of pages whose next session is not their first; MainActivity removes its own.
     */
    public static final Set<Integer> pendingHashes = new HashSet<>();

    public final Class<?> page;
    public final String name;
    public final String title;
    public final String path;
    public final long start;
    public final Object extra;
    public int flag;

    public PageSession(Class<?> page, String name, String title, String path, long start, Object extra) {
        this.page = page;
        this.name = name;
        this.title = title;
        this.path = path;
        this.start = start;
        this.extra = extra;
    }

    public static PageSession create(Class<?> page, String name, String title, String path, long start, Object extra) {
        return new PageSession(page, name, title, path, start, extra);
    }
}
