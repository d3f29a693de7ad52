/*
 * Request outcomes that FollowRequestResult parcels by ordinal, so their order matters.
 */
package com.renlevik.app.model;

public enum FollowRequestState {
    ACCEPTED,
    REJECTED,
    PEND
}
