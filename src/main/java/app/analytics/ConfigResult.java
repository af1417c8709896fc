/*
 * Mutable holder for one parsed config reply; ConfigResponseParser fills in its fields after
 * construction.
 */
package app.analytics;

public final class ConfigResult {
    public String body;
    public int code;
    public String config;
    public String message;
    public int status;

    public ConfigResult(int status, int code){
        this.status = status;
        this.code = code;
    }

    public ConfigResult() {
    }
}
