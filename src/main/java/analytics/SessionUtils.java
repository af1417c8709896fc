/*
 * Session helpers that tag strings with a session kind and look up or update AppInstance objects
 * in the shared AppInstance.instances list.
 */
package analytics;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import session.SessionKind;
import session.SessionManager;

/**
 * Helpers for manipulating sessions.
 */
public final class SessionUtils
{
    public static SessionUtils.DefaultCallback defaultCallback;

    /**
     * Appends "_" and the kind's suffix to the base string,
     * unless the kind is the default one from SessionManager.
     */
    public static String appendSuffix(SessionKind kind, String base)
    {
        // Reference comparison: only the exact SessionManager.instance leaves the base unchanged;
        // any other kind, say one with suffix "b", turns "events" into "events_b".
        final boolean bypass = SessionManager.instance == kind;

        if (!bypass)
            base = new StringBuilder(base).append("_").append(kind.getSuffix()).toString();

        return base;
    }

    public interface SessionMatcher {}

    public static AppInstance findByName(final String query)
    {
        // A null or empty query returns null without scanning the list.
        if (TextUtils.isEmpty(query))
            return null;

        final CopyOnWriteArrayList<AppInstance> instances = AppInstance.instances;

        // Iteration walks a snapshot of the CopyOnWriteArrayList, so concurrent additions or
        // removals are not seen; the first name match wins.
        for (final AppInstance instance : instances)
            if (query.equals(instance.name))
                return instance;

        return null;
    }

    public static void applyToMatching(final EventConfig config, final SessionMatcher matcher)
    {
        final CopyOnWriteArrayList<AppInstance> instances = AppInstance.instances;

        for (final AppInstance instance : instances)
            if (((SessionPredicate) matcher).matches(instance))
                instance.receive(config.clone());
    }

    static
    {
        SessionUtils.defaultCallback = new DefaultCallback();
    }

    private static final class DefaultCallback
            implements SessionMatcher
    {
    }
}
