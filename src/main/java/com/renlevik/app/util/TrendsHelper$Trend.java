package com.renlevik.app.util;

import com.renlevik.app.model.Channel;

/**
 * Has no members of its own and adds nothing to Channel.
 */
public class TrendsHelper$Trend extends Channel {
}
