package com.renlevik.app.intentservice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.iid.InstanceID;
import com.orhanobut.hawk.Hawk;
import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Success;
import com.renlevik.app.util.ErrorReporter;

/**
 * Gets this install's GCM token and gives it to the server, once per token: the token sent is
 * kept under "GCM_TOKEN" (cleared at logout, so the next user sends it again).
 */
public class GcmRegisterationService extends JobIntentService {

    /**
     * Job id for this class only; the other services here use 1002 to 1006.
     */
    static final int JOB_ID = 1001;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GcmRegisterationService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Nothing is stored while logged out, so the token is sent on a later run after login.
        if (!AppSession.isLoggedIn())
            return;
        try {
            // This call blocks on the network; onHandleWork already runs off the main thread.
            String token = InstanceID.getInstance(this).getToken(getString(R.string.gcm_sender_id), "GCM");
            // An empty token, or the one the server already has, needs no request.
            if (TextUtils.isEmpty(token) || token.equals(Hawk.get("GCM_TOKEN", "")))
                return;
            Success answer = ApiClient.getApi().sendGcmToken(token).execute().body();
            // The token is kept only after the server accepts it, so a failed send is tried again
            // on the next run.
            if (answer != null && answer.success)
                Hawk.put("GCM_TOKEN", token);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
    }
}
