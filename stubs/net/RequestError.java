// Stand-in for the error value of an SDK's small HTTP helper (log tag "RealRequest"), which no
// registry serves: what common.NullChecks.postJson hands to RequestCallback.onFailure.
package net;

public class RequestError {
    public final int code;
    public final String message;
    public final int type;

    public RequestError(int code, String message, int type) {
        this.code = code;
        this.message = message;
        this.type = type;
    }
}
