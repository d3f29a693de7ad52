package com.renlevik.app.holder;

import android.view.View;
import android.widget.Button;

public class VenueFooter {

    Button btnSeeAll;

    View emptyView;

    public void seeAll() {
        // Throwing null raises a NullPointerException, so every call fails.
        throw null;
    }
}
