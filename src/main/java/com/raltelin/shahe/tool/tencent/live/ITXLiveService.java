/*
 * Declares the methods the client side calls on the live service. Parameters carry direction
 * markers and one method carries the one-way marker, all from the aidl annotations. It also
 * provides a point to register an ITXLiveCallback, through which the service side calls back.
 */
package com.raltelin.shahe.tool.tencent.live;

import android.graphics.Rect;

import aidl.Callback;
import aidl.In;
import aidl.InOut;
import aidl.OneWay;
import aidl.Out;

/**
 * 雇主端 --> 服务端
 */
public interface ITXLiveService {

    // 普通接口
    int getPid();

    // void, oneway 代表不用返回
    @OneWay
    void onewayMethod(String event);

    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString);

    void directionalParamMethod(@In int[] in, @InOut TXLiveParcelable in2, @Out Rect rect);

    void liveEventMessage(
            int live_event_type,
            int resultCode,
            String obj);


    // 服务端 --> 雇主端
    void registerCallback(@Callback ITXLiveCallback callback);

}
