/*
 * Handles the reply to the app version check. On success it shows the activity's update dialog for
 * the returned AppVersion. On failure it runs the parent's failure handling first and then goes on
 * to the activity's checkJsVersion.
 */
package app.game;

import android.content.Context;

import com.raltelin.shahe.base.nets.BoxBeanResponseListener;
import com.raltelin.shahe.base.nets.BoxParameter;
import com.raltelin.shahe.model.AppVersion;
import com.raltelin.shahe.tool.baseokhttp.util.Parameter;
import com.raltelin.shahe.ui.game.MainActivity;

import common.NullChecks;

public final class VersionCheckListener extends BoxBeanResponseListener<AppVersion> {

    public final MainActivity activity;

    @Override
    public final void onFail(Context context, BoxParameter.POST_TYPE postType, String response, Parameter parameter, Exception e) {
        NullChecks.checkParamNotNull(context, "context");
        NullChecks.checkParamNotNull(postType, "postType");
        NullChecks.checkParamNotNull(response, "response");
        // The exception is reported under the name "error", not "e", if it is null.
        NullChecks.checkParamNotNull(e, "error");
        super.onFail(context, postType, response, parameter, e);
        // The JS version check is called only after the parent's failure handling has returned.
        this.activity.checkJsVersion();
    }

    @Override
    public final void onSuccess(Context context, BoxParameter.POST_TYPE postType, AppVersion data) {
        NullChecks.checkParamNotNull(context, "context");
        NullChecks.checkParamNotNull(postType, "postType");
        NullChecks.checkParamNotNull(data, "data");
        MainActivity mainActivity = this.activity;
        mainActivity.showUpdateDialog(data);
    }

    public VersionCheckListener(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

}
