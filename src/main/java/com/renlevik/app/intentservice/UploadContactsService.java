package com.renlevik.app.intentservice;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.ContactsResponse;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CheckUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Uploads the phone numbers of the device contacts, comma separated, so the server can find
 * friends who use the app.
 */
public class UploadContactsService extends JobIntentService {

    static final int JOB_ID = 1004;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UploadContactsService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Without read access, the query below would give nothing to send.
        if (!AppSession.isLoggedIn() || !CheckUtils.canReadContacts())
            return;

        // The set drops numbers saved twice and keeps them in contact order.
        Set<String> phones = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String number = cursor.getString(0);
                    if (!TextUtils.isEmpty(number))
                        phones.add(number.replaceAll("[^+0-9]", ""));
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // A number made only of other characters, such as "ext.", becomes "" and is dropped here.
        phones.remove("");
        if (phones.isEmpty())
            return;

        try {
            // Cleaned numbers hold no commas, so joining them with "," cannot run two numbers
            // together.
            ContactsResponse response = ApiClient.getApi().uploadContacts(TextUtils.join(",", phones)).execute().body();
            if (response != null && response.success)
                AnalyticsUtils.logEvent("User", "ContactsUploaded", response.count);
        } catch (Exception ignored) {
            // Sent again on the next contacts change or sync.
        }
    }
}
