/*
 * Loads the user's sticker store items into a StoreAdapter, reusing one list shared by all
 * instances. If a cached list exists, onLoadMore hands it straight back through
 * RequestManager.dispatchOnMainThread; otherwise it requests up to 100 STICKER items. Either way
 * the host passes the result to onDataLoaded, which selects items, fills the adapter and refreshes
 * the cache. resetCache drops the cache and stamps cacheTime, so presenters that loaded earlier
 * report isCacheExpired.
 */
package com.renlevik.app.presenter;

import android.os.Bundle;

import com.renlevik.app.adapter.StoreAdapter;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.StoreItem;
import com.renlevik.app.model.UserStoreItemList;
import com.renlevik.app.util.CountdownHelper;

public class StorePresenter extends BasePresenter<StoreItem> {

    private StoreAdapter itemAdapter;
    private app.net.request.RequestBuilder<UserStoreItemList> storeRequest;

    /**
     * Static, so every presenter shares the last loaded list and the time it was last invalidated.
     */
    private static UserStoreItemList cachedList;
    private static long cacheTime;
    private long lastUpdate = 0;

    public StorePresenter(String tag, int reqId, Bundle savedState) {
        super(tag, reqId);
        itemAdapter = new StoreAdapter(savedState);
        adapter = itemAdapter;
        adapter.setLoadMoreListener(this);
    }

    public static void resetCache() {
        cachedList = null;
        cacheTime = System.currentTimeMillis();
    }

    public void onDataLoaded(Object result) {
        UserStoreItemList list = (UserStoreItemList) result;
        // A placeholder item with id -2 is selected before any list items are added.
        StoreItem defAvatarItem = new StoreItem();
        defAvatarItem.id = -2;
        itemAdapter.selectItem(defAvatarItem);
        if (list.recommendation != null) {
            // The recommendation is marked not owned and selected only when startCountdown returns
            // true. The key is its id followed by the user id, for example id 7 and user 42 give
            // "742".
            if (new CountdownHelper().startCountdown(
                    null, String.valueOf(list.recommendation.id) + AppSession.getUserId(), false)
            ) {
                list.recommendation.owned = false;
                itemAdapter.selectItem(list.recommendation);
            }
        }
        itemAdapter.addItems(list.list);
        itemAdapter.markEnded();
        cachedList = list;
        lastUpdate = System.currentTimeMillis();
    }

    public void cancel() {
        app.net.request.RequestManager.cancelRequest(storeRequest);
    }

    public boolean isCacheExpired() {
        // True when resetCache ran after this presenter's last load. A presenter that never loaded
        // has lastUpdate 0, so it counts as expired after any reset.
        return lastUpdate < cacheTime;
    }

    @Override
    public void onLoadMore(boolean clean) {
        app.net.request.RequestManager.cancelRequest(storeRequest);
        // A cached list is dispatched with the same tag and id as a live request, so onDataLoaded
        // runs the same way for both.
        if (cachedList != null) {
            app.net.request.RequestManager.dispatchOnMainThread(requestTag, requestId, cachedList, null);
            return;
        }
        storeRequest = app.net.request.RequestManager.newRequestWithType(requestTag, requestId);
        storeRequest.enqueue(ApiClient.getApi().listUserItems("STICKER", true, 0, 100));
    }
}
