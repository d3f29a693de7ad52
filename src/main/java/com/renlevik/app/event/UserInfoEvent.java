/*
 * An empty class with no fields or methods; only its type can carry meaning.
 */
package com.renlevik.app.event;

public class UserInfoEvent {
}
