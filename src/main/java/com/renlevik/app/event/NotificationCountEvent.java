/*
 * Empty marker class: instances carry no data, only their type.
 */
package com.renlevik.app.event;

public class NotificationCountEvent {
}
