package com.renlevik.app;

import android.content.Intent;
import android.database.ContentObserver;

import com.renlevik.app.intentservice.UploadContactsService;

public class ContactsObserver extends ContentObserver {

    public ContactsObserver() {
        // With a null handler, onChange is invoked on a binder thread, not the main thread.
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        // Every change enqueues a contacts upload, using the application as context.
        UploadContactsService.enqueueWork(MyApplication.getInstance(), new Intent(MyApplication.getInstance(), UploadContactsService.class));
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning false means changes this app itself reports with selfChange are not delivered.
        return false;
    }
}
