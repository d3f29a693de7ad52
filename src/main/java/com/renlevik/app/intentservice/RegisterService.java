package com.renlevik.app.intentservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.renlevik.app.chat.ChatStore;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.RegisterEvent;
import com.renlevik.app.model.Group;
import com.renlevik.app.model.User;

import java.io.File;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * Sends a profile or group edit to the server off the main thread and posts the answer as a
 * sticky RegisterEvent (result null when the server could not be reached).
 * Extra "mode": 1 edits the user (name, gender, description, imageUrl, colors), 2 creates a
 * group and 3 edits the group "groupId" (name, description, colors, imageUrl), 4 sets one
 * profile field ("key", "value").
 */
public class RegisterService extends JobIntentService {

    static final int JOB_ID = 1002;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, RegisterService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        RegisterEvent event = new RegisterEvent();
        try {
            // A missing "mode" means mode 1. Any other value posts an event whose result is null.
            switch (intent.getIntExtra("mode", 1)) {
                case 1: {
                    // A response that is not 2xx has a null body, so the event carries null.
                    Response<User> response = ApiClient.getApi().editProfile(
                            text(intent, "name"), text(intent, "gender"), text(intent, "description"),
                            text(intent, "colors"), picture(intent)).execute();
                    User user = response.body();
                    if (user != null && user.success)
                        AppSession.setCurrentUser(user);
                    event.result = user;
                    break;
                }
                case 2: {
                    Group group = ApiClient.getApi().createGroup(
                            text(intent, "name"), text(intent, "description"),
                            text(intent, "colors"), picture(intent)).execute().body();
                    if (group != null && group.success)
                        ChatStore.saveGroup(group, false);
                    event.result = group;
                    break;
                }
                case 3: {
                    Group group = ApiClient.getApi().editGroup(
                            text(intent, "name"), text(intent, "description"),
                            text(intent, "colors"), picture(intent),
                            RequestBody.create(MediaType.parse("text/plain"), String.valueOf(intent.getLongExtra("groupId", 0)))).execute().body();
                    if (group != null && group.success)
                        ChatStore.saveGroup(group, false);
                    event.result = group;
                    break;
                }
                case 4: {
                    User user = ApiClient.getApi().addUserMeta(intent.getStringExtra("key"), intent.getStringExtra("value")).execute().body();
                    if (user != null && user.success)
                        AppSession.setCurrentUser(user);
                    event.result = user;
                    break;
                }
            }
        } catch (Exception e) {
            // Not reached: the result stays null.
            event.result = null;
        }
        // Sticky, so a screen that subscribes after the job ends still gets the result. It is
        // posted on every path, failures included.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * A text part, or null (left out of the request) when the extra is missing. Callers put
     * Strings or the CharSequence of an input field.
     */
    static RequestBody text(Intent intent, String key) {
        // A String extra is read here too, because String is a CharSequence.
        CharSequence value = intent.getCharSequenceExtra(key);
        if (value == null)
            return null;
        // An empty string is still sent as an empty part; only a missing extra is left out.
        return RequestBody.create(MediaType.parse("text/plain"), value.toString());
    }

    /**
     * The picture part: the file at "imageUrl" when it is a local file, else left out.
     */
    static RequestBody picture(Intent intent) {
        String imageUrl = intent.getStringExtra("imageUrl");
        if (TextUtils.isEmpty(imageUrl))
            return null;
        File file = new File(imageUrl.startsWith("file://") ? imageUrl.substring(7) : imageUrl);
        // An http url, or a path that is gone, sends no picture part.
        if (!file.isFile())
            return null;
        return RequestBody.create(MediaType.parse("image/jpeg"), file);
    }
}
