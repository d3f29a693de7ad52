/*
 * Carries a page number; each constructor sets page and at most one of extra or backStack, leaving
 * extra null and backStack false otherwise.
 */
package com.renlevik.app.event;

public class WizardPagingEvent {

    public int page;

    public Object extra;

    public boolean backStack = false;

    public WizardPagingEvent(int page) {
        this.page = page;
    }

    public WizardPagingEvent(int page, boolean backStack) {
        this.page = page;
        this.backStack = backStack;
    }

    public WizardPagingEvent(int page, Object extra) {
        this.page = page;
        this.extra = extra;
    }
}
