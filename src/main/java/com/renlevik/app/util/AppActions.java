/*
 * Static helpers that start work from UI code: one queues a single location job on the job
 * service, flagging whether it needs internet, and the other opens the system share chooser with a
 * link to a post.
 */
package com.renlevik.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlevik.app.R;
import com.renlevik.app.service.LocationJobIntentService;

public class AppActions
{
    public static void startLocationJob(Context ctx, boolean requiresInternet)
    {
        Intent intent = new Intent(ctx, LocationJobIntentService.class);

        intent.putExtra("once", true);
        intent.putExtra("requiresInternet", requiresInternet);

        // Queued through the service's own enqueueWork, so the extras above travel with this one
        // work item.
        LocationJobIntentService.enqueueWork(ctx, intent);
    }

    public static void sharePost(Activity activity, long postId)
    {
        // A zero id counts as no post, so nothing is shared and no chooser opens.
        if (postId == 0)
        {
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://social.example/app/post/" + postId);
        activity.startActivity(Intent.createChooser(shareIntent, TextFormatUtils.getLocalizedString(R.string.share)));
    }
}
