/*
 * Success subclass adding time, remained, user id, receiver id and coin fields.
 */
package com.renlevik.app.model;

public class CoinsDataResult extends Success {
    public long time;
    public int remained;
    public long userId;
    public long receiverId;

    public int coin;
}
