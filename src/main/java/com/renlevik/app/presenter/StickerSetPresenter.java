/*
 * Loads every sticker of one set into a PhotoAdapter2 with a single request. The adapter calls
 * onLoadMore, which replaces any pending request with a listStickersInSet call labelled with
 * requestTag, requestId and the set id as tag. The host passes the response to onDataLoaded, which
 * stamps each sticker with the set id, adds the stickers and marks the list ended after this one
 * page.
 */
package com.renlevik.app.presenter;

import android.os.Bundle;

import com.renlevik.app.adapter.PhotoAdapter2;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.model.PhotoItem;
import com.renlevik.app.model.Sticker;
import com.renlevik.app.model.StickerList;

public class StickerSetPresenter extends BasePresenter<PhotoItem> {
    long setId;
    app.net.request.RequestBuilder<StickerList> stickerRequest;
    PhotoAdapter2 stickerAdapter;


    /**
     * The saved state and column counts go to the adapter, which is also stored in the base
     * adapter field so that the base methods reach it.
     */
    public StickerSetPresenter(long setId, String tag, int reqId, Bundle savedState, int startColumns, int endColumns) {
        super(tag, reqId);

        this.setId = setId;
        stickerAdapter = new PhotoAdapter2(savedState, startColumns, endColumns);
        adapter = stickerAdapter;
        adapter.setLoadMoreListener(this);
    }

    public void onDataLoaded(Object result) {
        StickerList list = (StickerList) result;
        for (Sticker item : list.list) {
            item.setId = setId;
        }
        stickerAdapter.addItems(list.list);
        stickerAdapter.markEnded();
    }

    public void cancel() {
        app.net.request.RequestManager.cancelRequest(stickerRequest);
    }

    @Override
    public void onLoadMore(boolean clean) {
        app.net.request.RequestManager.cancelRequest(stickerRequest);
        stickerRequest = app.net.request.RequestManager.newRequestWithType(requestTag, requestId);
        stickerRequest.setTag(Long.valueOf(this.setId));
        stickerRequest.enqueue(ApiClient.getApi().listStickersInSet(setId));
    }
}
