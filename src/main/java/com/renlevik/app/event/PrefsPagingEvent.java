/*
 * Paging event with a page number; extra stays null until assigned.
 */
package com.renlevik.app.event;

public class PrefsPagingEvent {

    public int page;
    public Object extra;

    public PrefsPagingEvent(int page) {
        this.page = page;
    }
}
