/*
 * Follow states that FollowResult parcels by ordinal, so the order of the constants matters.
 */
package com.renlevik.app.model;

public enum FollowState {
    FOLLOW,
    PEND,
    NONE,
    formerState,
    LOADING
}
