/*
 * Abstract namespace holding two field-less marker events, ShowDialog and ShowTapTarget.
 */
package com.renlevik.app.event;

public abstract class PromotePostTutorial {

    public static class ShowDialog {
    }

    public static class ShowTapTarget {
    }
}
