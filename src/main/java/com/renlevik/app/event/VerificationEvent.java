/*
 * Two nested holders, each keeping one string from its constructor in a public field, with no
 * format or null check.
 */
package com.renlevik.app.event;

public class VerificationEvent {

    public static class HintedPhone {
        public String phone;

        public HintedPhone(String phone) {
            this.phone = phone;
        }
    }


    public static class VerificationCode {
        public String code;

        public VerificationCode(String code) {
            this.code = code;
        }
    }
}
