package com.raltelin.shahe.tool.tencent.live;

import android.graphics.Rect;

import t2.a_2;
import t2.b_2;
import t2.c_2;
import t2.d_2;
import t2.e_2;

/**
 * 雇主端 --> 服务端
 */
public interface ITXLiveService {

    // 普通接口
    int getPid();

    // void, oneway 代表不用返回
    @d_2
    void onewayMethod(String event);

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);

    void directionalParamMethod(@b_2 int[] in, @e_2 TXLiveParcelable in2, @c_2 Rect rect);

    /**
     * Sends a live event type, its result code and a string payload. This call returns nothing.
     */
    void liveEventMessage(
            int live_event_type,
            int resultCode,
            String obj);


    // 服务端 --> 雇主端
    void registerCallback(@a_2 ITXLiveCallback callback);

}
