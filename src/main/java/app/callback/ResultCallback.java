/*
 * Single-method listener through which a CallbackResult is handed to whoever implements it.
 */
package app.callback;

import result.CallbackResult;

public interface ResultCallback {

    void onResult(CallbackResult result);
}
