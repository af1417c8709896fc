/*
 * Turns a raw server reply into a typed callback: response first works out the bean class T from
 * the subclass, then logs the request and reply, parses the JSON envelope and branches on its code
 * field. Code 1 hands a Gson-parsed bean to onSuccess. Codes 300, 400 and 501 trigger an update
 * dialog, a GameViewModel signal or an anti-addiction dialog. Any other code, a transport
 * exception or an unreadable body goes to onFail. The base onFail only filters known messages and
 * counts network-type errors inside a two-minute window kept in Prefs; subclasses may override it.
 */
package com.raltelin.shahe.base.nets;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.raltelin.shahe.model.AppVersion;
import com.raltelin.shahe.model.ComModelFactory;
import com.raltelin.shahe.tool.baseokhttp.exceptions.DecodeJsonException;
import com.raltelin.shahe.tool.baseokhttp.exceptions.NewInstanceBeanException;
import com.raltelin.shahe.tool.baseokhttp.exceptions.UnKnowResponseException;
import com.raltelin.shahe.tool.baseokhttp.util.JsonMap;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;

import dialogkit.DialogKit;

import app.popup.AntiAddictionDialog;
import app.popup.UpdateDialog;

import popupbase.AppDialog;
import popup.PopupInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import storage.Prefs;

import toast.ToastUtil;

import app.game.GameViewModel;

/**
 * Must be subclassed directly with a concrete type argument, e.g. new
 * BoxBeanResponseListener<AppVersion>() {...}, because response reads T from the generic
 * superclass; a raw subclass fails that cast and is reported as NewInstanceBeanException.
 */
public abstract class BoxBeanResponseListener<T> implements BaseBoxResponseListener {

    /**
     * Number of network-type failures seen in the current two-minute window; onFail resets it to 1
     * when a new window starts.
     */
    private int timeOutCount = 0;

    /**
     * Server msg values for which response skips the toast but still calls onFail.
     */
    private final Set<String> eliminateToastMSG = new HashSet<String>() {
        {
            add("未支付");
            add("暂无数据");
            add("已支付，未到账，请稍后");
        }
    };

    /**
     * Server msg values for which onFail returns at once; it has two entries that
     * eliminateToastMSG lacks, so those two are toasted by response yet still stopped here.
     */
    private final Set<String> eliminateMSG = new HashSet<String>() {
        {
            add("未支付");
            add("暂无数据");
            add("金额不正确");
            add("已支付，未到账，请稍后");
            add("请勿重复提交或者操作过于频繁！");
        }
    };

    /**
     * Simple class names that onFail treats as network errors and counts against the time window.
     */
    private final Set<String> eliminateERR = new HashSet<String>() {
        {
            add("SocketException");
            add("TimeOutException");
            add("SSLProtocolException");
            add("SSLHandshakeException");
            add("UnknownHostException");
            add("SocketTimeoutException");

        }
    };

    @Override
    public void response(Context context, BoxParameter.POST_TYPE postType, String jsonString, Parameter parameter, Exception exception) {
        Class<T> mClass;
        try {
            // The bean check runs before the exception check, so a bad type argument is reported
            // even when a transport exception was also passed; newInstance only proves T has an
            // accessible no-arg constructor.
            Type genType = getClass().getGenericSuperclass();
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            mClass = (Class<T>) params[0];
            mClass.newInstance();
        } catch (Exception e) {
            this.onFail(context, postType, jsonString, parameter, new NewInstanceBeanException("请检查该 Bean 是否为 public 且其构造方法为 public"));
            return;
        }

        // 如果发生异常则直接回调 onFail
        if (exception != null) {
            this.onFail(context, postType, jsonString, parameter, exception);
            return;
        }

        // Logging is enabled just for this request/reply dump and switched off again right after
        // it.
        LogUtils.getConfig().setConsoleSwitch(true);
        LogUtils.getConfig().setLogSwitch(true);
        LogUtils.d(postType.getUrl(), "\n头部参数：" + BoxParameter.headersParameter().toParameterJson() + "\n请求参数：" + parameter.toParameterJson() + "\n返回内容:" + jsonString);
        LogUtils.getConfig().setConsoleSwitch(false);
        LogUtils.getConfig().setLogSwitch(false);

        // 返回内容解析为空时视为解析失败
        JsonMap jsonMapMsg = new JsonMap(jsonString);
        // A body that yields no keys, such as an empty or non-JSON string, is reported as a decode
        // failure.
        if (jsonMapMsg.isEmpty()) {
            this.onFail(context, postType, jsonString, parameter, new DecodeJsonException(jsonString));
            return;
        }

        int ret = jsonMapMsg.getInt("code");

        if (ret == SUCCESS) {
            // When data parses empty the whole reply is parsed into T instead, e.g.
            // {"code":1,"msg":"ok"} becomes the bean itself.
            JsonMap data = jsonMapMsg.getJsonMap("data");
            String jsonData = jsonString;
            if (!data.isEmpty()) {
                jsonData = data.toString();
            }
            this.onSuccess(context, postType, GsonUtils.fromJson(jsonData, mClass));
        } else if (ret == UPDATE_APP) {
            updateApp(context, jsonMapMsg.getJsonMap("update").toString());
        } else if (ret == TOKEN_LOSE_EFFICACY) {
            tokenRefresh(context);
        } else if (ret == ANTI_ADDICTION) {
            showAntiAddictionDialog(context);
        } else {
            String msg = jsonMapMsg.getString("msg");

            if (!eliminateToastMSG.contains(msg)) {
                ToastUtil.show(msg);
            }

            this.onFail(context, postType, jsonString, parameter, new UnKnowResponseException(jsonString));
        }
    }

    /**
     * 更新版本
     *
     * @param jsonString json
     */
    private void updateApp(Context context, String jsonString) {
        try {
            // Any parse or dialog error is only printed, so a malformed update block shows
            // nothing.
            AppVersion version = GsonUtils.fromJson(jsonString, AppVersion.class);
            if (version.versionCode > AppUtils.getAppVersionCode()) {
                // The dialog opens only when the url is not empty, and only if
                // the server versionCode is higher than the installed one.
                boolean noUrl = StringUtils.isEmpty(version.url);
                if (!noUrl) {
                    DialogKit.Builder builder = new DialogKit.Builder(context);
                    AppDialog dialog = new UpdateDialog(ActivityUtils.getTopActivity(), version);
                    builder.attach(dialog);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * RefreshToken  Token 重刷
     */
    private void tokenRefresh(Context context) {
        try {
            // The top activity must be a ViewModelStoreOwner or the cast throws and is caught;
            // postValue lets this run off the main thread.
            GameViewModel mViewModel = new ViewModelProvider((ViewModelStoreOwner) ActivityUtils.getTopActivity(), new ComModelFactory()).get(GameViewModel.class);
            mViewModel.showWindow.postValue(true);
            mViewModel.agreementSigned.postValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAntiAddictionDialog(Context context) {
        try {
            DialogKit.Builder builder = new DialogKit.Builder(context);
            // Turning off cancel, outside-touch and back dismissal, so none of these closes the
            // anti-addiction dialog.
            PopupInfo popupInfo = builder.popupInfo;
            popupInfo.cancelable = false;
            popupInfo.isDismissOnTouchOutside = false;
            popupInfo.isDismissOnBackPressed = false;
            AppDialog dialog = new AntiAddictionDialog(context);
            builder.attach(dialog);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接口成功，具体类型的 Bean
     *
     * @param postType 接口请求类型
     * @param t        Bean
     */
    public abstract void onSuccess(Context context, BoxParameter.POST_TYPE postType, T t);

    /**
     * 接口失败
     *
     * @param postType   接口请求类型
     * @param jsonString 接口返回的 json 数据
     * @param parameter  请求参数
     * @param exception  错误的异常对象
     */
    public void onFail(Context context, BoxParameter.POST_TYPE postType, String jsonString, Parameter parameter, Exception exception) {
        try {
            // 过滤不必要打印的msg
            JsonMap j = new JsonMap(jsonString);
            String msg = j.getString("msg");
            // A filtered message returns before the exception check, so it never touches the
            // counter.
            if (eliminateMSG.contains(msg)) return;

            // 过滤不必要打印的 err
            if (eliminateERR.contains(exception.getClass().getSimpleName())) {
                long time = System.currentTimeMillis();
                // The window is 120000 ms, two minutes, from the stored start: with start t, an
                // error at t+60000 increments timeOutCount, while one at t+130000 resets it to 1
                // and stores t+130000 as the new start.
                boolean timerCount = time - Prefs.getInstance().getLong("TIMEOUT_TIME_TYPE") < 120000;
                if (!timerCount) {
                    timeOutCount = 1;
                    Prefs.getInstance().put("TIMEOUT_TIME_TYPE", time);
                    return;
                }
                timeOutCount++;
            }
        } catch (Exception e) {
            // Any error raised while filtering is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

}
