/*
 * Mutable progress holder; done defaults to false, other fields to Java defaults.
 */
package com.renlevik.app.event;

public class ProgressEvent {

    public int progress;
    public boolean done = false;
    public String text;
    public long parentId;
    public String messageId;
}
