/*
 * Keeps the session's current user in step with successful email requests: each response for
 * adding, verifying or cancelling an email updates the user's email and verified flag and stores
 * the user back through AppSession. Failed results and errors change nothing.
 */
package com.renlevik.app.actions;

import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;

import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

/**
 * react to the email change api.
 */
public class EmailChangeListener implements ResponseHandler {

    static EmailChangeListener instance;

    private EmailChangeListener(){}

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static EmailChangeListener getInstance() {
        if(instance == null)
            instance = new EmailChangeListener();

        return instance;
    }

    @Override
    public void onResult(String tag, int requestType, Object obj, Object requestData) {
        Success success = (Success)obj;
        if(!success.success) {
            return;
        }

        User user;
        // Tags other than the three below fall through and leave the user untouched.
        switch (tag) {
            case "SETTINGS_ADD_EMAIL":
                user = AppSession.getCurrentUser();
                if(user != null) {
                    String email = (String)requestData;
                    // A new or different address has to be verified again, while resubmitting the
                    // address already on the user keeps its verified state.
                    if(user.email == null || !user.email.equals(email)) {
                        user.emailVerified = false;
                    }
                    user.email = email;
                    AppSession.setCurrentUser(user);
                }
                break;
            case "SETTINGS_VERIFY_EMAIL":
                user = AppSession.getCurrentUser();
                String email = (String)requestData;
                // Marks the user verified only when the verified address is still the user's
                // current one, so a response for an address replaced since then is ignored.
                if(user != null && user.email != null && user.email.equals(email)) {
                    user.emailVerified = true;
                    AppSession.setCurrentUser(user);
                }
                break;

            case "SETTINGS_CANCEL_REGISTER":
                user = AppSession.getCurrentUser();
                if(user != null) {
                    user.emailVerified = false;
                    user.email = null;
                    AppSession.setCurrentUser(user);
                }
                break;
        }
    }

    @Override
    public void onError2(String s, int i, int i1, ResponseBody errorBody, Object o) {

    }
}
