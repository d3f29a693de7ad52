/*
 * Handles the responses of settings requests and applies them locally: a privacy toggle updates
 * the stored user, and a changed preference is logged, adjusted and cached. The two notification
 * preferences take their own path. Turning one on sends a change request with this listener as its
 * handler. A successful response named after that preference then deletes its Hawk flag and, when
 * nothing is muted yet, marks every group or every conversation as muted in one Realm transaction.
 */
package com.renlevik.app.actions;

import android.text.TextUtils;

import com.renlevik.app.chat.RealmUtils;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.Group;
import com.renlevik.app.model.Preference;
import com.renlevik.app.model.PublicityToggle;
import com.renlevik.app.model.User;
import com.renlevik.app.util.CacheManager;
import com.renlevik.app.util.AnalyticsUtils;

import com.orhanobut.hawk.Hawk;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import io.realm.Realm;
import io.realm.RealmQuery;

public class SettingsPreferenceListener implements ResponseHandler {

    private static SettingsPreferenceListener instance = new SettingsPreferenceListener();

    private SettingsPreferenceListener(){
    }

    public static SettingsPreferenceListener getInstance() {
        return instance;
    }

    /**
     * Flips a "true"/"false" string value in place; a null, empty or any other value is left as it
     * is.
     */
    public static void toggleBooleanPreference(Preference preference) {
        if(TextUtils.isEmpty(preference.getValue()))
            return;
        if(preference.getValue().equals("true")) {
            preference.setValue("false");
        } else if(preference.getValue().equals("false")) {
            preference.setValue("true");
        }
    }

    public void applyGroupNotification(boolean on) {
        if(on) {
            String preferenceName = "PV_GROUP_NOTIFICATION";
            // A missing key reads as "true", so a request is only sent when "false" was stored.
            String value = (String) Hawk.get(preferenceName, "true");
            if(!"false".equals(value))
                return;

            // The "SettingsPage" and 1 arguments equal the tag and request type that onResult acts
            // on.
            RequestBuilder requestBuilder = RequestManager.newRequestWithType("SettingsPage", 1);
            requestBuilder.setHandler(SettingsPreferenceListener.this);
            Preference tag = new Preference();
            tag.name = preferenceName;
            requestBuilder.setTag(tag);

            requestBuilder.enqueue(ApiClient.getApi().changePreference(preferenceName, "true"));
        } else {
            // Removing the key makes later reads fall back to "true".
            Hawk.delete("PV_GROUP_NOTIFICATION");
            // Mute every group when none of them is muted yet
            RealmUtils.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<Group> query = realm.where(Group.class);
                    query.equalTo("muted", true);
                    // Counting first means groups are muted only when none is muted yet; if any
                    // group is already muted, every group keeps its state.
                    if (query.count() == 0) {
                        for (Group group : realm.where(Group.class).findAll()) {
                            group.muted = true;
                        }
                    }
                }
            }, true);
        }
    }

    private void applyPvNotification(boolean on) {
        String preferenceName = "PV_NOTIFICATION";
        if(on) {
            String value = (String) Hawk.get(preferenceName, "true");
            if(!"false".equals(value))
                return;

            RequestBuilder requestBuilder = RequestManager.newRequestWithType("SettingsPage", 1);
            requestBuilder.setHandler(SettingsPreferenceListener.this);
            Preference tag = new Preference();
            tag.name = preferenceName;
            requestBuilder.setTag(tag);

            requestBuilder.enqueue(ApiClient.getApi().changePreference(preferenceName, "true"));
        } else {
            Hawk.delete(preferenceName);
            // Mute every conversation when none of them is muted yet
            RealmUtils.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<Conversation> query = realm.where(Conversation.class);
                    query.equalTo("muted", true);
                    if (query.count() == 0) {
                        for (Conversation conversation : realm.where(Conversation.class).findAll()) {
                            conversation.muted = true;
                        }
                    }
                }
            }, true);
        }
    }

    @Override
    public void onResult(String tag, int requestType, Object obj, Object requestData) {
        if(!tag.equals("SettingsPage"))
            return;
        // Request type 0 carries a PublicityToggle and expects a user stored in Hawk under "user".
        if(requestType == 0) {
            User user = (User) Hawk.get("user");
            PublicityToggle toggle = (PublicityToggle)obj;
            user.privateAccount = toggle.privateAccount;
            AppSession.setCurrentUser(user);

            AnalyticsUtils.logEvent("Preference", "PRIVATE_ACCOUNT", toggle.privateAccount);
        }
        else if(requestType == 1) {
            Preference preference = (Preference)obj;
            if(!preference.success)
                return;

            // Notification preferences stop here, so they are not logged, toggled or cached.
            if("PV_NOTIFICATION".equals(preference.name)) {
                applyPvNotification(false);
                return;
            } else if("PV_GROUP_NOTIFICATION".equals(preference.name)) {
                applyGroupNotification(false);
                return;
            }

            // Logged before handlePreferenceChange, so analytics get the value as received.
            AnalyticsUtils.logEvent("Preference", preference.name, preference.getValue());

            handlePreferenceChange(preference);
            // Saved after the flip, e.g. a "PV_DISABLED" response with value "true" is cached as
            // "false".
            CacheManager.savePreference(preference, true);
        }
    }

    public void handlePreferenceChange(Preference preference) {
        String name = preference.name;
        if(TextUtils.isEmpty(name))
            return;

        // Only these three names are flipped; any other preference is cached with the value it
        // came with.
        if (name.equals("USE_CURRENT_POSITION_FIRST") || name.equals("PV_DISABLED")
            || name.equals("DOWNLOADING_DISABLED") ) {

            toggleBooleanPreference(preference);
        }
    }

    /**
     * Errors are ignored, so a failed request leaves Hawk, Realm and the cache as they were.
     */
    @Override
    public void onError2(String s, int i, int i1, ResponseBody errorBody, Object o) {

    }
}
