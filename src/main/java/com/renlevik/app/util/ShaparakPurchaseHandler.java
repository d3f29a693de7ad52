/*
 * Runs a direct purchase through a bank payment page. startPurchase registers this object with
 * RequestManager under its tag, sends a proforma request for the item and shows a blocking dialog;
 * onResult or onError2 later receive the reply for that tag. On success the returned redirect URL
 * is opened in a browser, and on failure an error event is posted on the EventBus. Dialog id 110
 * and request type 111 tie the show and dismiss calls to this request, and unregister removes the
 * handler from RequestManager.
 */
package com.renlevik.app.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.renlevik.app.config.ApiClient;
import com.renlevik.app.model.DirectSaleItem;
import com.renlevik.app.model.PurchaseEvent;
import com.renlevik.app.model.SaleItem;
import com.renlevik.app.model.ShaparakResult;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;
import com.orhanobut.hawk.Hawk;
import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;

public class ShaparakPurchaseHandler implements ResponseHandler {
    AppCompatActivity activity;
    private DirectSaleItem saleItem;
    /**
     * Holds the pending request so that a new purchase can cancel it before enqueueing another.
     */
    RequestBuilder<ShaparakResult> resultCallback;


    public ShaparakPurchaseHandler(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError2(String tag, int request, int responseCode, ResponseBody response, Object errorBody) {
        // Dismisses the same dialog id that startPurchase shows, then shows the default error for
        // the activity.
        ViewUtils.postDialogDismiss(110);
        ToastHelper.showDefaultError(activity);
    }

    /**
     * result
     *
     * @param tag
     * @param request
     * @param result
     */
    @Override
    public void onResult(String tag, int request, Object result, Object tag2) {
        // Only replies of type 111, the type set in startPurchase, are handled; any other type is
        // ignored.
        if (request == 111) {
            ViewUtils.postDialogDismiss(110);
            ShaparakResult info = (ShaparakResult) result;
            if (info.success) {
                String url = info.redirectUrl;
                if (url != null && activity != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {

                        // Chrome is tried first. If starting it throws, the package is cleared so
                        // any app that handles the URL can open it, and a second failure is
                        // swallowed with nothing shown.
                        i.setPackage("com.android.chrome");
                        activity.startActivity(i);
                    } catch (Exception e) {
                        try {
                            i.setPackage(null);
                            activity.startActivity(i);
                        } catch (Exception e1) {
                        }
                    }
                }
            } else {
                String msg;
                // Falls back to a fixed message when the server sends no localized text.
                if (TextUtils.isEmpty(info.localizedMessage))
                    msg = "خطا در اتصال به درگاه بانک";
                else
                    msg = info.localizedMessage;

                EventBus.getDefault().post(new PurchaseEvent.Error(msg));
            }
        }
    }

    /**
     * start purchase
     *
     * @param item
     */
    public void startPurchase(DirectSaleItem item) {
        if (item == null) return;
        // Cleared before the request starts, so a stored true from an earlier purchase does not
        // carry over.
        Hawk.put("DIRECT_PURCHASED", false);
        RequestManager.registerHandler("ShaparakPurchaseHandler", this);
        this.saleItem = item;
        // Cancels any request left from an earlier call before the field is replaced.
        RequestManager.cancelRequest(resultCallback);
        resultCallback = RequestManager.newRequestWithType("ShaparakPurchaseHandler", 111);
        resultCallback.enqueue(ApiClient.getApi().getShaparakSaleItemProforma(saleItem.id, "renlevik://renlevikApp.com/app/purchased"));
        ViewUtils.showDialog(activity.getSupportFragmentManager(), 110, false);
        SaleItem lastItem = toSaleItem(item);
        // Stored right after the request is enqueued and the dialog is shown, without waiting for
        // the reply.
        Hawk.put("LAST_PURCHASE_ITEM", lastItem);
    }

    /**
     * convters item
     *
     * @param directSaleItem item
     * @return new item
     */
    private SaleItem toSaleItem(DirectSaleItem directSaleItem) {
        SaleItem item = new SaleItem();
        item.id = directSaleItem.id;
        // The total is quantity times unit price; for example, 3 units at 5000 give 15000.
        item.finalPrice = directSaleItem.quantity * directSaleItem.eachPrice;
        item.name = directSaleItem.name;
        return item;
    }

    /**
     * unregisters
     */
    public void unregister() {
        RequestManager.unregisterHandler("ShaparakPurchaseHandler", this);
    }
}
