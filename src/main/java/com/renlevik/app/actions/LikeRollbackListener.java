package com.renlevik.app.actions;

import com.renlevik.app.MyApplication;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.ToastHelper;

import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

/**
 * React to like request
 * This listener can set like status of the Like request target on the User which is attached
 * to the request task
 */

public class LikeRollbackListener implements ResponseHandler {

    /**
     * On a failed like, the likedHim flag on the User passed with the request is set back to
     * false.
     */
    private static LikeRollbackListener instance = new LikeRollbackListener();

    private LikeRollbackListener(){ }

    public static LikeRollbackListener getInstance(){
        return instance;
    }

    @Override
    public void onResult(String tag, int requestType, Object obj, Object requestData) {
        Success success = (Success)obj;
        if(!success.success) {
            ToastHelper.showToast(success, MyApplication.getInstance());
            ((User)requestData).likedHim = false;
        }
    }

    @Override
    public void onError2(String s, int i, int i1, ResponseBody errorBody, Object o) {
        ((User)o).likedHim = false;
    }
}
