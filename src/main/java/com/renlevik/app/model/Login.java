package com.renlevik.app.model;

/**
 * The answer to a login or an activation: the user, the token that goes in the X-ODD-TOKEN
 * header, and how far the account has got.
 */
public class Login extends User {
    /**
     * The user fields come from User; only token and status are added.
     */
    public String token;
    public LoginStatus status;

    public enum LoginStatus {
        ACTIVE,
        VERIFIED,
        VERIFIED_NO_USERNAME
    }
}
