package com.renlevik.app.actions;

import app.net.request.ResponseHandler;
import com.renlevik.app.event.AppConfigsEvent;
import com.renlevik.app.model.AppConfigurations;
import g.d0;

public class AppConfigsCallback implements ResponseHandler {

    @Override
    public void onResult(String tag, int reqtype, Object output, Object tagdata) {
        AppConfigurations conf = (AppConfigurations) output;
        if (conf.success && conf.configs != null) {
            // Only successful responses that carry configs are posted; failures and empty configs
            // post nothing.
            d.a.a.c_2.c().a(new AppConfigsEvent(conf));
        }
    }

    @Override
    public void onError2(String arg0, int arg1, int status, d0 xhr, Object arg3) {

    }
}
