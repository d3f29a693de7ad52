/*
 * Turns any received broadcast into a work item for LocationJobIntentService. The "provider" extra
 * tells the service to recheck whether the location provider it is using is still enabled.
 */
package com.renlevik.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlevik.app.service.LocationJobIntentService;

public class LocationProviderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, LocationJobIntentService.class);
        i.putExtra("provider", true);

        LocationJobIntentService.enqueueWork(context, i);
    }
}
