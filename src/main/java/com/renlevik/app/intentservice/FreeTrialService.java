package com.renlevik.app.intentservice;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.orhanobut.hawk.Hawk;
import com.renlevik.app.MyApplication;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.model.Success;

/**
 * Tracks whether the user can still take the free radar trial. State 0: eligible, 1: used.
 * A check asks the server's radar-trial endpoint (empty=true only asks, it takes nothing); a
 * consume records that the trial was taken.
 */
public class FreeTrialService extends JobIntentService {

    /**
     * JobIntentService needs one fixed job id per service class. Check and consume share it, so
     * their work runs one item after another.
     */
    static final int JOB_ID = 1006;

    public static final int STATE_ELIGIBLE = 0;
    public static final int STATE_USED = 1;

    public static int getFreeTrialState() {
        return Hawk.get("FREE_TRIAL_STATE", STATE_ELIGIBLE);
    }

    /**
     * Consuming only marks the trial as used on this device; nothing is sent to the server here.
     */
    public static void scheduleConsume() {
        Intent intent = new Intent(MyApplication.getInstance(), FreeTrialService.class);
        intent.putExtra("consume", true);
        enqueueWork(MyApplication.getInstance(), FreeTrialService.class, JOB_ID, intent);
    }

    /**
     * A check that runs after a consume replaces the state with the server's answer.
     */
    public static void scheduleCheck() {
        Intent intent = new Intent(MyApplication.getInstance(), FreeTrialService.class);
        enqueueWork(MyApplication.getInstance(), FreeTrialService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (intent.getBooleanExtra("consume", false)) {
            Hawk.put("FREE_TRIAL_STATE", STATE_USED);
            return;
        }
        try {
            // A non-2xx response has a null body, so the stored state stays as it was.
            Success answer = ApiClient.getApi().radarTrial(true).execute().body();
            if (answer != null)
                Hawk.put("FREE_TRIAL_STATE", answer.success ? STATE_ELIGIBLE : STATE_USED);
        } catch (Exception ignored) {
            // The last known state stays.
        }
    }
}
