package com.renlevik.app.ui;

import android.view.View;

/**
 * A list item that the shared video container can sit on: the view to cover, while the item is
 * attached to the window.
 */
public interface AnchorProvider {

    boolean isAttached();

    /**
     * Read only while isAttached() is true, so a detached item's view is never covered.
     */
    View getAnchorView();
}
