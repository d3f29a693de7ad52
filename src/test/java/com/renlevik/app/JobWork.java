package com.renlevik.app;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/**
 * The host's JobScheduler keeps enqueued work to itself; as the system does on a device, this one
 * hands each work item to its JobIntentService, which handles it on a worker thread.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class JobWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        // The super call keeps its record of the job, so the shadow's own queries still see it.
        super.enqueue(job, work);
        try {
            // The class named by the job must be a Service, or asSubclass throws and the error is
            // rethrown below.
            Class<? extends Service> type = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type).create().get();
            // getDeclaredMethod finds onHandleWork only if this class itself declares it; an
            // inherited one throws NoSuchMethodException.
            Method handle = type.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            Intent intent = work.getIntent();
            Thread worker = new Thread(() -> {
                try {
                    // A failure here is printed, not thrown; the test sees it only through what
                    // went undone.
                    handle.invoke(service, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // Kept so that finish can join it.
            workers.add(worker);
            worker.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // Matches JobScheduler.RESULT_SUCCESS, which is 1.
        return JobScheduler_RESULT_SUCCESS;
    }

    private static final int JobScheduler_RESULT_SUCCESS = 1;
    private static final List<Thread> workers = new ArrayList<>();

    /** Waits for the work handed out so far, so that none of it runs on into the next test. */
    static void finish() throws InterruptedException {
        for (Thread t : workers)
            t.join(10000);
        workers.clear();
    }
}
