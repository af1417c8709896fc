/*
 * Builds the request parameters and endpoint URLs for the app's two servers. Each static builder
 * returns a fresh Parameter with endpoint-specific fields plus a "time" field in whole seconds
 * from getTime; the common headers come from headersParameter, which BoxBeanResponseListener also
 * logs. Two builders add a "sign" field computed with getMD5ForString over the encoded parameter
 * string. POST_TYPE lists the endpoints, and getUrl passes each through resolve so system
 * properties can redirect either base. getGameById keeps static state, firstGet, shared across
 * calls in the process.
 */
package com.raltelin.shahe.base.nets;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cqzj.tksb.R;
import com.raltelin.shahe.model.OrderInfo;
import com.raltelin.shahe.model.Role;
import com.raltelin.shahe.model.User;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import storage.Prefs;

/**
 * Stateless apart from firstGet; every builder returns a new Parameter, so callers may add fields
 * freely.
 */
public class BoxParameter {
    /**
     * 接口 api
     */
    private static final String URL_API = "https://sandbox.api.example/api/";

    /**
     * 数据统计   data api
     */
    private static final String URL_DATA_API = "https://data.api.example/api/";

    /**
     * 系统版本号
     */
    public static Parameter version() {
        Parameter parameter = new Parameter();
        parameter.add("time", getTime());
        return parameter;
    }

    /**
     * 平台协议同意
     */
    public static Parameter agreement() {
        Parameter parameter = new Parameter();
        parameter.add("type", "1");
        parameter.add("time", getTime());
        return parameter;
    }

    /**
     * 公用头部参数 headersParameter
     */
    public static Parameter headersParameter() {
        // Rebuilt per call, so device id, channel and login changes reach the next request; token
        // is added only when Prefs holds a user, and agentId and apkChannel carry the same stored
        // channel value.
        Parameter parameter = new Parameter();
        User user = Prefs.getUser();
        parameter.add("deviceId", Prefs.getDeviceId())
                .add("boxId", StringUtils.getString(R.string.boxId))
                .add("romType", StringUtils.getString(R.string.romType))
                .add("platform", StringUtils.getString(R.string.platform))
                .add("providerId", StringUtils.getString(R.string.provider_id))
                .add("versionCode", AppUtils.getAppVersionCode())
                .add("agentId", Prefs.getString("apkChannel", ""))           //渠道号
                .add("apkChannel", Prefs.getString("apkChannel", ""))           //渠道号
                .add("openInstallBindData", Prefs.getString("openInstallBindData", ""));  //openInstall 绑定数据

        if (!ObjectUtils.isEmpty(user)) {
            parameter.add("token", user.getToken());
        }
        return parameter;
    }

    /**
     * 盒子启动时间统计
     */
    public static Parameter dataBoxStart() {
        Parameter parameter = new Parameter();
        // The start event reports the boxId resource as its gameId.
        parameter.add("gameId", StringUtils.getString(R.string.boxId))
                .add("time", getTime());
        return parameter;
    }

    /**
     * 创建订单
     */
    public static Parameter dataCreateOrder(OrderInfo orderInfo, String subId) {
        Parameter parameter = new Parameter();
        try {
            User user = Prefs.getUser();
            // userId is left out when no user is stored instead of being sent empty.
            if (!ObjectUtils.isEmpty(user)) {
                parameter.add("userId", user.getId());  //盒子账号id
            }
            // An exception from any orderInfo getter is printed and the partly filled parameter is
            // still returned; payWayId comes from the platform resource here, unlike sendOrder.
            parameter.add("subId", subId)   //游戏账号id
                    .add("money", orderInfo.getMoney())    //金额
                    .add("roleId", orderInfo.getRoleId())   //游戏角色id
                    .add("gameId", orderInfo.getGameId())   //平台游戏id
                    .add("serverId", orderInfo.getServerId())  //下单时所在游戏服务器id
                    .add("roleName", orderInfo.getRoleName())   //充值时使用的角色名
                    .add("payWayId", StringUtils.getString(R.string.platform))  //支付方式
                    .add("gameAccount", orderInfo.getAccount())    //游戏登录账号
                    .add("productId", orderInfo.getProductId())    //商品id
                    .add("currencyId", orderInfo.getProductId())  //货币id，与productId一致
                    .add("serverName", orderInfo.getServerName())  //游戏服务器名
                    .add("newServerId", orderInfo.getNewServerId())  //游戏当前服务器id
                    .add("productName", orderInfo.getProductName())   //商品名称描述
                    .add("time", getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter;
    }

    /**
     * 游戏账号上传
     */
    public static Parameter dataGameAccount(String gameId, User user) {
        Parameter parameter = new Parameter();
        // No try block here, so a null user throws to the caller.
        parameter.add("userId", user.getId())  //盒子用户id
                .add("phone", user.getPhone())  //手机号
                .add("realName", user.getRealName())//用户认证真实姓名
                .add("identify", user.getIdentify())//用户认证身份证号
                .add("gameId", gameId)     //当前游戏id
                .add("time", getTime());
        return parameter;
    }

    /**
     * 游戏角色上传
     */
    public static Parameter dataGameRole(Role role, int isLogin, String subId) {
        Parameter parameter = new Parameter();
        try {
            User user = Prefs.getUser();
            if (!ObjectUtils.isEmpty(user)) {
                parameter.add("userId", user.getId());  //盒子账号
            }
            // Same field set and error handling as roleUpload; only the endpoint it is sent to
            // differs.
            parameter.add("subId", subId)    //游戏账号
                    .add("gameId", role.getGameId()) //游戏id
                    .add("gameAccount", role.getGameAccount()) //游戏登陆账户
                    .add("serverId", role.getServerId())//角色所在游戏服务器id
                    .add("serverName", role.getServerName())//角色所在游戏服务器名称
                    .add("roleId", role.getRoleId())   //角色id
                    .add("roleName", role.getRoleName())   //角色名称
                    .add("roleLevel", role.getRoleLevel())  //角色等级
                    .add("roleBalance", role.getRoleBalance())//角色剩余元宝数
                    .add("roleVip", role.getRoleVip()) //角色VIP等级
                    .add("roleParty", role.getRoleParty())   //角色所属公会
                    .add("reincarnation", role.getReincarnation())
                    .add("fightingCapacity", role.getFightingCapacity()) //角色战斗力
                    .add("profession", role.getProfession())    //角色职业
                    .add("sex", role.getSex())   //角色性别
                    .add("isLogin", isLogin)   // 上传类型
                    .add("time", getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter;
    }

    /**
     * 用户游戏时间统计
     */
    public static Parameter dataGameTime(String gameId, Role role) {
        Parameter parameter = new Parameter();
        try {
            User user = Prefs.getUser();
            if (!ObjectUtils.isEmpty(user)) {
                parameter.add("userId", user.getId());  //盒子账号
            }
            // playTime is the string "180" here but the int 3 in gameUserOnline; no user id check
            // guards role, so a null role is caught below.
            parameter.add("gameId", gameId) //游戏id
                    .add("roleId", role.getRoleId())   //角色id
                    .add("roleName", role.getRoleName())   //角色名称
                    .add("serverId", role.getServerId())   //游戏服务器id
                    .add("gameAccount", role.getGameAccount())  //游戏账号
                    .add("serverName", role.getServerName())//游戏服务器名称
                    .add("playTime", "180")
                    .add("time", getTime());
            // Logs the exact string that gets hashed, which helps when matching the server's
            // signature.
            LogUtils.d("gameUserOnline：" + URLEncoder.encode(parameter.toParameterString() + getMD5ForString(StringUtils.getString(R.string.provider_id)), "UTF-8"));
            // sign = MD5(URL-encode(paramString + MD5(provider_id))); it is added after time, so
            // it is not part of its own input, and a failure before this line leaves the parameter
            // unsigned.
            parameter.add("sign", getMD5ForString(URLEncoder.encode(parameter.toParameterString() + getMD5ForString(StringUtils.getString(R.string.provider_id)), "UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter;
    }

    /**
     * 游戏建议反馈
     *
     * @param type 提交建议类型
     */
    public static Parameter gameHallAdvise(String type) {
        Parameter parameter = new Parameter();
        parameter.add("type", type)
                .add("boxId", StringUtils.getString(R.string.boxId))
                .add("time", getTime());
        return parameter;
    }

    /**
     * 用户游戏时间统计
     */
    public static Parameter gameUserOnline(String gameId, Role role) {
        Parameter parameter = new Parameter();
        // Unlike dataGameTime there is no userId, and a null role throws outside the try.
        parameter.add("gameId", gameId) //游戏id
                .add("roleId", role.getRoleId())   //角色id
                .add("roleName", role.getRoleName())   //角色名称
                .add("serverId", role.getServerId())   //游戏服务器id
                .add("gameAccount", role.getGameAccount())  //游戏账号
                .add("serverName", role.getServerName())//游戏服务器名称
                .add("playTime", 3)
                .add("time", getTime());
        try {
            // Same signing recipe as dataGameTime; only the encoding exception is caught.
            parameter.add("sign", getMD5ForString(URLEncoder.encode(parameter.toParameterString() + getMD5ForString(StringUtils.getString(R.string.provider_id)), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return parameter;
    }

    /**
     * 任务列表
     *
     * @param reward_type 任务类型
     */
    public static Parameter taskList(String reward_type) {
        Parameter parameter = new Parameter();
        parameter.add("reward_type", reward_type)
                .add("incomplete", "1")
                .add("time", getTime());
        return parameter;
    }

    /**
     * Process-wide flag: the first getGameById call after the class loads sends first="1", later
     * calls send an empty string.
     */
    private static boolean firstGet = true;

    /**
     * 游戏配置
     */
    public static Parameter getGameById(String gameId) {
        String isFirst = "";
        if (firstGet) {
            isFirst = "1";
        }
        Parameter parameter = new Parameter();
        parameter.add("gameId", gameId)
                .add("first", isFirst)
                .add("time", getTime());
        // Cleared after building, so even a request that later fails has used up the first flag.
        firstGet = false;
        return parameter;
    }

    /**
     * 发送订单
     */
    public static Parameter sendOrder(OrderInfo orderInfo, String subId) {
        Parameter parameter = new Parameter();
        // No try block, so a null orderInfo throws; payWayId comes from orderInfo and extInfo
        // carries its order number.
        parameter.add("subId", subId)   //游戏账号id
                .add("money", orderInfo.getMoney())    //金额
                .add("gameId", orderInfo.getGameId())   //平台游戏id
                .add("serverId", orderInfo.getServerId())  //下单时所在游戏服务器id
                .add("payWayId", orderInfo.getPayWayId())  //支付方式
                .add("roleName", orderInfo.getRoleName())   //充值时使用的角色名
                .add("gameAccount", orderInfo.getAccount())    //游戏登录账号
                .add("serverName", orderInfo.getServerName())  //游戏服务器名
                .add("productId", orderInfo.getProductId())    //商品id
                .add("currencyId", orderInfo.getProductId())   //货币id，与productId一致
                .add("productName", orderInfo.getProductName())   //商品名称描述
                .add("newServerId", orderInfo.getNewServerId())  //游戏当前服务器id
                .add("extInfo", orderInfo.getOrderNo())
                .add("time", getTime());
        return parameter;
    }

    /**
     * 查询订单
     *
     * @param payResultCpId 接入方订单号
     */
    public static Parameter queryOrder(String payResultCpId) {
        Parameter parameter = new Parameter();
        // orderNumber is the caller-side order id passed in, not one generated here.
        parameter.add("orderNumber", payResultCpId)//接入方订单号
                .add("time", getTime());
        return parameter;
    }

    /**
     * 游戏账号上传（角色创建)
     */
    public static Parameter roleUpload(Role role, int isLogin, String subId) {
        Parameter parameter = new Parameter();
        try {
            User user = Prefs.getUser();
            if (!ObjectUtils.isEmpty(user)) {
                parameter.add("userId", user.getId());  //盒子账号
            }
            // Same fields as dataGameRole; exceptions are printed and the partial parameter is
            // returned.
            parameter.add("subId", subId)    //游戏账号
                    .add("gameId", role.getGameId()) //游戏id
                    .add("gameAccount", role.getGameAccount()) //游戏登陆账户
                    .add("serverId", role.getServerId())//角色所在游戏服务器id
                    .add("serverName", role.getServerName())//角色所在游戏服务器名称
                    .add("roleId", role.getRoleId())   //角色id
                    .add("roleName", role.getRoleName())   //角色名称
                    .add("roleLevel", role.getRoleLevel())  //角色等级
                    .add("roleBalance", role.getRoleBalance())//角色剩余元宝数
                    .add("roleVip", role.getRoleVip()) //角色VIP等级
                    .add("roleParty", role.getRoleParty())   //角色所属公会
                    .add("reincarnation", role.getReincarnation())
                    .add("fightingCapacity", role.getFightingCapacity()) //角色战斗力
                    .add("profession", role.getProfession())    //角色职业
                    .add("sex", role.getSex())   //角色性别
                    .add("isLogin", isLogin)   // 上传类型
                    .add("time", getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter;
    }

    /**
     * 刷新 token
     */
    public static Parameter bmRefreshToken(String gameId) {
        Parameter parameter = new Parameter();
        parameter.add("gameId", gameId)
                .add("time", getTime());
        return parameter;
    }

    /**
     * Keeps the first 10 digits of the millisecond clock, i.e. whole seconds for a 13-digit value:
     * 1234567890123 becomes "1234567890".
     */
    private static String getTime() {
        String time = System.currentTimeMillis() + "";
        time = time.substring(0, 10);
        return time;
    }

    /**
     * BOX_* constants sit on URL_API and DATA_* constants on URL_DATA_API; the stored url is the
     * unresolved form.
     */
    public enum POST_TYPE {
        BOX_AGREEMENT(URL_API + "gameUser/getAgreement"),               //平台协议同意
        BOX_VERSION(URL_API + "version"),                              //系统版本号
        BOX_JS_FILE(URL_API + "gamehall/getJsFile"),                    //JS路径
        BOX_GAME_BY_ID(URL_API + "gamehall/getGameById"),               //游戏配置
        BOX_ROLE_UPLOAD(URL_API + "role/upload"),                      //游戏账号上传(角色创建)
        BOX_BM_TOKEN_REFRESH(URL_API + "bmsj/refresh/token"),          //刷新 Token
        BOX_GAME_USER_ONLINE(URL_API + "gameUser/online"),               //盒子账号游戏在线
        BOX_SEND_ORDER(URL_API + "send/order"),                         //发送订单
        BOX_QUERY_ORDER(URL_API + "query/order"),                       //查询订单
        BOX_TASK_LIST(URL_API + "gameTask/getTaskList"),                //任务列表
        BOX_GAME_ADVISE(URL_API + "gamehall/advise"),                   //游戏建议

        DATA_BOX_START(URL_DATA_API + "gameStart"),             //盒子启动时间统计
        DATA_ROLE_UPDATE(URL_DATA_API + "gameRole"),           //游戏角色上传
        DATA_GAMING_TIME(URL_DATA_API + "gameTime"),             //用户游戏时间统计
        DATA_CREATE_ORDER(URL_DATA_API + "gameOrder"),           //创建订单上传
        DATA_ACCOUNT_UPDATE(URL_DATA_API + "gameAccount");      //游戏账号

        private final String url;

        POST_TYPE(String url) {
            this.url = url;
        }

        public String getUrl() {
            // resolve runs on every call, so a system property set later affects later requests.
            return resolve(this.url);
        }
    }

    /**
     * The system properties "box.api" and "box.data.api" point the two base URLs at another server.
     */
    public static String resolve(String url) {
        // Swaps a base prefix for its system property when set; with box.api = X, URL_API +
        // "version" becomes X + "version", and with neither property set the url is returned
        // unchanged.
        return url.replace(URL_API, System.getProperty("box.api", URL_API)).replace(URL_DATA_API, System.getProperty("box.data.api", URL_DATA_API));
    }

    /**
     * Returns lowercase hex MD5 of the platform-default bytes of str; null or blank input returns
     * "".
     */
    private static String getMD5ForString(String str) {
        //定义保存生成MD5值的字符串
        String md5Str = "";
        //对字符串做非空判断
        if (str != null && str.trim().length() != 0) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                //产生摘要
                digest.update(str.getBytes());
                // 生成摘要
                byte[] bytes = digest.digest();
                //遍历
                for (byte b : bytes) {
                    // Masking turns a negative byte into 0..255, e.g. -1 becomes 255 ("ff") and 10
                    // becomes "0a" after padding, so the result has 32 characters.
                    int value = 0xFF & b;
                    if (value < 16) {
                        //在转换为16进制，如果小于16，添到0，避免后面生成的MD5不足32位
                        md5Str += "0" + Integer.toHexString(value);
                    } else {
                        md5Str += Integer.toHexString(value);
                    }
                }
            } catch (NoSuchAlgorithmException e) {
                LogUtils.d("getMD5ForString：" + e);
            }
        }
        return md5Str;
    }


}
