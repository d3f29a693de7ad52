// Stand-in for Google Play services' com.google.android.gms.auth.api.phone.SmsRetrieverClient. The
// retriever starts; an SMS it hears of arrives as the SMS_RETRIEVED_ACTION broadcast, which a
// test or the system may send.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context;
    }

    public Task<Void> startSmsRetriever() {
        // Nothing starts listening here, unlike Play services.
        return Task.forResult(null);
    }
}
