/*
 * Groups auth events; its nested Search event carries one query string.
 */
package com.renlevik.app.event;

public class AuthEvent {

    public static class Search {
        public String query;

        public Search(String query) {
            this.query = query;
        }
    }


}
