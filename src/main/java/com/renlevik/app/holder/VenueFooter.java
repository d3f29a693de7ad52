package com.renlevik.app.holder;

import android.view.View;
import android.widget.Button;

public class VenueFooter {

    Button btnSeeAll;

    View emptyView;

    /**
     * Nothing left in the app says where "see all" leads (the venue screen is gone), so the tap
     * does nothing.
     */
    public void seeAll() {
    }
}
