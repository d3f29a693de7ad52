/*
 * Carries a single AppConfigurations instance, set by the constructor, as one event object.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.AppConfigurations;

public class AppConfigsEvent {

    public AppConfigurations appConfigurations;

    public AppConfigsEvent(AppConfigurations appConfigurations) {
        this.appConfigurations = appConfigurations;
    }

}
