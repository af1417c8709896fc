package com.raltelin.shahe.base.nets;

import android.content.Context;

import com.raltelin.shahe.tool.baseokhttp.util.Parameter;

/**
 * Status codes a response's "code" field is compared against; any code not listed here is treated
 * as a failure carrying a "msg" text.
 */
public interface BaseBoxResponseListener {

    /**
     * 请求成功
     */
    int SUCCESS = 1;

    /**
     * 提示更新
     */
    int UPDATE_APP = 300;

    /**
     * 重新刷新 Token
     */
    int TOKEN_LOSE_EFFICACY = 400;

    /**
     * 防沉迷验证
     */
    int ANTI_ADDICTION = 501;

    /**
     * 回调
     *
     * @param postType   请求类型
     * @param jsonString 接口返回的 json 数据
     * @param parameter  请求参数
     * @param exception  错误的异常对象
     */
    void response(Context context, BoxParameter.POST_TYPE postType, String jsonString, Parameter parameter, Exception exception);
}
