package com.renlevik.app.util;

import com.renlevik.app.model.Channel;

/**
 * Only holds the nested Trend type.
 */
public class TrendsHelper {

    /**
     * Has no members of its own and adds nothing to Channel.
     */
    public static class Trend extends Channel {
    }
}
