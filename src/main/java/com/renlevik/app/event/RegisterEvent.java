/*
 * Mutable registration result: result is untyped, cr defaults to null.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.ContactsResponse;

public class RegisterEvent {

    public Object result;

    public ContactsResponse cr = null;

}
