/*
 * Event pairing a Sticker with an owned flag, both set by the constructor.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.Sticker;

public class StickerEvent {

    public boolean owned;
    public Sticker sticker;

    public StickerEvent(boolean owned, Sticker sticker) {
        this.owned = owned;
        this.sticker = sticker;
    }

}
