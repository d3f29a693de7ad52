/*
 * Mutable holder for a follow change on a User, pairing former and new FollowState and
 * FollowRequestState values with a mode, an id and a Notif.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.FollowRequestState;
import com.renlevik.app.model.FollowState;
import com.renlevik.app.model.Notif;
import com.renlevik.app.model.User;

public class FollowEvent {
    public User user;
    public FollowState formerState;
    public FollowState newState;
    public int mode;
    public int id;
    public Notif notif;
    public FollowRequestState formerRequestState;
    public FollowRequestState newRequestState;
}
