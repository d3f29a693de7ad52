/*
 * Gson-mapped status for a private-chat user (JSON "uid"), with seen and typing flags, a status
 * code, media and a count starting at 1.
 */
package com.renlevik.app.model;

import com.google.gson.annotations.SerializedName;

public class PvStatus {
    @SerializedName("uid")
    public long userId;
    public String localId;
    public long lId;
    public boolean seen = false;
    public boolean typing = false;
    public int status = 0;
    public PvMedia media;
    public int count = 1;
}
