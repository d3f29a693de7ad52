/*
 * Receives the parsed app-configuration response and, only when it reports success and carries a
 * non-null configs value, broadcasts it on the default EventBus as an AppConfigsEvent; request
 * errors are ignored.
 */
package com.renlevik.app.actions;

import app.net.request.ResponseHandler;
import com.renlevik.app.event.AppConfigsEvent;
import com.renlevik.app.model.AppConfigurations;
import okhttp3.ResponseBody;

public class AppConfigsCallback implements ResponseHandler {

    @Override
    public void onResult(String tag, int reqtype, Object output, Object tagdata) {
        AppConfigurations conf = (AppConfigurations) output;
        if (conf.success && conf.configs != null) {
            de.greenrobot.event.EventBus.getDefault().post(new AppConfigsEvent(conf));
        }
    }

    @Override
    public void onError2(String arg0, int arg1, int status, ResponseBody xhr, Object arg3) {

    }
}
