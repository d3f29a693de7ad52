/*
 * Groups contact events; OpenFindFriends is a nested marker class without fields.
 */
package com.renlevik.app.event;

public class ContactsEvent {

    public static class OpenFindFriends {}

}
