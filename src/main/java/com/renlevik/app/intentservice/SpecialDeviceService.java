package com.renlevik.app.intentservice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.orhanobut.hawk.Hawk;
import com.renlevik.app.MyApplication;
import com.renlevik.app.util.AnalyticsUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Marks a device whose account the server banned for good (status 460): a marker file is left
 * in the shared storage folder of the app, which outlives a reinstall. Writing it needs the
 * storage permission, so the mark waits until the permission is granted; a device that carries
 * the mark is reported to analytics when the service runs.
 */
public class SpecialDeviceService extends JobIntentService {

    /**
     * Job id for this class only; the other services here use 1001 to 1006.
     */
    static final int JOB_ID = 1005;

    /** The account was banned for good: mark the device as soon as storage can be written. */
    public static void scheduleDoIt() {
        // The pending flag is stored before anything else. It survives restarts, so the mark is
        // written whenever storage becomes writable.
        Hawk.put("SPECIAL_DEVICE_PENDING", true);
        schedule(false);
    }

    public static void setStoragePermissionGranted(boolean granted) {
        // A denial is stored as false, which blocks writing until a later grant.
        Hawk.put("SPECIAL_DEVICE_STORAGE", granted);
        if (granted)
            schedule(true);
    }

    public static void schedule(boolean storageGranted) {
        // schedule(false) leaves the stored permission flag as it is.
        if (storageGranted)
            Hawk.put("SPECIAL_DEVICE_STORAGE", true);
        Context context = MyApplication.getInstance();
        enqueueWork(context, SpecialDeviceService.class, JOB_ID, new Intent(context, SpecialDeviceService.class));
    }

    static File markerFile() {
        return new File(Environment.getExternalStorageDirectory(), "Renlevik/.device");
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Both checks are needed: the stored flag records the grant, and the live check catches a
        // permission revoked since then.
        boolean canWrite = Hawk.get("SPECIAL_DEVICE_STORAGE", false)
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!canWrite)
            return;

        File marker = markerFile();
        // A pending write comes first. The report happens on a later run, once the file exists and
        // nothing is pending.
        if (Hawk.get("SPECIAL_DEVICE_PENDING", false)) {
            try {
                marker.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(marker);
                // The content is the write time in milliseconds; the report only looks at whether
                // the file exists.
                out.write(String.valueOf(System.currentTimeMillis()).getBytes());
                out.close();
                // Cleared only after a write that succeeded. If mkdirs fails, the stream throws
                // and the mark stays pending.
                Hawk.put("SPECIAL_DEVICE_PENDING", false);
            } catch (Exception ignored) {
                // Tried again on the next schedule.
            }
        } else if (marker.exists() && !Hawk.get("SPECIAL_DEVICE_REPORTED", false)) {
            AnalyticsUtils.logEvent("User", "SpecialDevice", null);
            // Reported once per app data. Hawk data does not survive a reinstall, so the marker is
            // reported again after one.
            Hawk.put("SPECIAL_DEVICE_REPORTED", true);
        }
    }
}
