/*
 * Permission flow events: PermissionRequest carries a permission string, a request code and a
 * force flag, and PermissionResult carries a request code with a grant flag, so requestCode is the
 * one field both share.
 */
package com.renlevik.app.event;

public class PermissionEvent {

    public static class PermissionRequest {

        public String permission;
        public int requestCode;
        public boolean force;

        public PermissionRequest(String permission, int requestCode, boolean force) {
            this.permission = permission;
            this.requestCode = requestCode;
            this.force = force;
        }

    }

    public static class PermissionResult {

        public int requestCode;
        public boolean grant;

        public PermissionResult(int requestCode, boolean grant) {
            this.requestCode = requestCode;
            this.grant = grant;
        }

    }
}
