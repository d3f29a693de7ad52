/*
 * Realm record that gives a conversation or a group a single entry with an id and a timestamp.
 * Each factory fills exactly one of conversation and group.
 */
package com.renlevik.app.model;

import io.realm.RealmObject;

public class Dialog extends RealmObject {
    public long id;
    public long timestamp;
    public Conversation conversation;
    public Group group;

    /**
     * Copies the conversation's id and timestamp by value. A later change to the conversation's
     * timestamp reaches the dialog only through realmSet$timestamp.
     */
    public static Dialog createForConversation(Conversation conversation) {
        Dialog dialog = new Dialog();
        dialog.id = conversation.id;
        dialog.conversation = conversation;
        dialog.timestamp = conversation.timestamp;
        return dialog;
    }

    public static Dialog createForGroup(Group group) {
        Dialog dialog = new Dialog();
        // group dialogs use the negated group id
        dialog.id = -group.id;
        dialog.group = group;
        dialog.timestamp = group.timestamp;
        return dialog;
    }

    public long realmGet$id() {
        return id;
    }

    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    public Conversation realmGet$conversation() {
        return conversation;
    }

    public void realmSet$conversation(Conversation value) {
        this.conversation = value;
    }

    public Group realmGet$group() {
        return group;
    }

    public void realmSet$group(Group value) {
        this.group = value;
    }
}
