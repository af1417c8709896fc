package result;

/**
 * The value a ResultCallback receives; no caller reads a member of it.
 */
public final class CallbackResult {
}
