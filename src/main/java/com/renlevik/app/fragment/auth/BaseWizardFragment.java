/*
 * Base for registration wizard pages. It posts a sticky WizardPagingEvent on the default EventBus,
 * so a subscriber that registers later still receives the latest one.
 */
package com.renlevik.app.fragment.auth;

import androidx.fragment.app.Fragment;

import com.renlevik.app.event.WizardPagingEvent;

import de.greenrobot.event.EventBus;

public class BaseWizardFragment extends Fragment {
    protected void postWizardEvent(int what, Object obj) {
        EventBus.getDefault().postSticky(new WizardPagingEvent(what, obj));
    }

    protected void postWizardPage(int page) {
        postWizardEvent(page, null);
    }
}
