/*
 * Calls the service side makes back to the client: a start notice and a value change given as a
 * type.
 */
package com.raltelin.shahe.tool.tencent.live;

public interface ITXLiveCallback {
    void onValueChange(int type);

    void onStart();
}
