/*
 * A node in a reason tree: each ReasonItem may hold child ReasonItems in childs, and the
 * constructor sets only id.
 */
package com.renlevik.app.model;

public class ReasonItem {

    public long id;
    public String title;

    public int target = 0;
    public String targetTitle;

    public int actionTarget = 0;
    public String actionTargetTitle;

    public ReasonItem[] childs;

    public ReasonItem(long reasonId) {
        this.id = reasonId;
    }

}
