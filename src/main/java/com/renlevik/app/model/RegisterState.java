/*
 * The two register-flow states: the default NONE and FORGOT_PASSWORD.
 */
package com.renlevik.app.model;

public enum RegisterState {
    NONE,
    FORGOT_PASSWORD
}
