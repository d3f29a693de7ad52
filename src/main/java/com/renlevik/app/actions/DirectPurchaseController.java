/*
 * Drives one direct in-app purchase through a small state machine: it waits for billing setup,
 * then fetches a purchase token from the server. It then launches the store purchase flow, submits
 * the resulting purchase to the server and consumes it. Billing callbacks and server responses
 * (request type 1 for the token, 2 for the submit) arrive through the implemented listener
 * interfaces and advance the state. When setup succeeds with nothing parked, it queries the
 * inventory and resubmits the first unfinished purchase it finds. While no activity is attached,
 * results are parked in a state that resumeFlow later continues from.
 */
package com.renlevik.app.actions;

import android.content.Intent;
import android.util.Log;
import android.util.Pair;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;
import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.iapUtil.BillingHelper;
import com.renlevik.app.iapUtil.IapInventory;
import com.renlevik.app.iapUtil.MarketPurchaseParams;
import com.renlevik.app.iapUtil.Purchase;
import com.renlevik.app.iapUtil.PurchaseResult;
import com.renlevik.app.model.DataString;
import com.renlevik.app.model.DirectSaleItem;
import com.renlevik.app.model.ItemResult;
import com.renlevik.app.model.PurchaseEvent;
import com.renlevik.app.model.SaleItem;
import com.renlevik.app.model.Success;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.ConnectivityUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.ErrorReporter;
import com.renlevik.app.util.RxUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.util.ToastHelper;

import com.orhanobut.hawk.Hawk;

import okhttp3.ResponseBody;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class DirectPurchaseController implements ResponseHandler,
        BillingHelper.OnConsumeFinishedListener, BillingHelper.OnSetupFinishedListener,
        BillingHelper.OnPurchaseFinishedListener {

    private static final String LOGTAG = "NEARBY_DIRECT_PURCHASE";

    /**
     * IDLE means nothing is in progress, PROCESS an inventory query, and PURCHASING a token
     * request or store flow under way; PURCHASED, SUBMIT_PENDING and COMPLETE are parked results
     * that resumeFlow picks up again.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PROCESS = 1;
    private static final int STATE_PURCHASING = 2;
    private static final int STATE_PURCHASED = 3;
    private static final int STATE_SUBMIT_PENDING = 4;
    private static final int STATE_COMPLETE = 5;

    /**
     * The last token and submit requests are kept so that a new one can cancel the previous
     * request before it is sent.
     */
    private RequestBuilder<DataString> tokenRequest;
    private RequestBuilder<ItemResult> submitRequest;

    private AppCompatActivity activity;
    private BillingHelper billingHelper;

    private DirectSaleItem directSaleItem;

    private int state = STATE_IDLE;
    private String purchaseToken;
    private Purchase purchase;
    private ItemResult itemResult;

    /**
     * Setup outcome: null while pending, then true or false from onIabSetupFinished; it is never
     * reset, so init skips startSetup once a result is known.
     */
    private Boolean setupSuccess = null;
    /**
     * Copied from the failed setup result's special flag and used only to log an extra analytics
     * event.
     */
    private boolean bindError;
    /**
     * Counts purchase attempts made while setup was still pending; it is compared with a limit
     * read from Hawk.
     */
    private int setupTries;
    private Subscription inventorySubscription;
    private MarketPurchaseParams purchaseParams;
    private boolean resultHandled = false;
    /**
     * Analytics view of directSaleItem, rebuilt by buildSaleItem whenever directSaleItem is set.
     */
    private SaleItem saleItem;

    /**
     * True while the setup result is unknown or an inventory query is running.
     */
    public boolean isSetupPending() {
        return setupSuccess == null || state == STATE_PROCESS;
    }

    /**
     * Continues from whatever state was parked: each case needs its stored data, and a case whose
     * data is missing falls back to reset.
     */
    public void resumeFlow() {
        boolean ok = false;
        switch (state) {
            // With nothing parked, look for purchases the store still holds; queryInventory sets
            // its own state, hence the early return.
            case STATE_IDLE:
            case STATE_PROCESS:
                queryInventory();
                return;
            case STATE_PURCHASING:
            default:
                ok = true;
                break;
            // A server submit failed earlier, so the stored purchase is sent again with its token.
            case STATE_SUBMIT_PENDING:
                if (purchase != null) {
                    purchaseToken = purchase.getPurchaseToken();
                    submitDirectBuy2();
                    ok = true;
                }
                break;
            // The token arrived while detached, so the store flow is launched now.
            case STATE_PURCHASED:
                if (directSaleItem != null && purchaseToken != null) {
                    startPurchase();
                    ok = true;
                }
                break;
            // The server result arrived while detached, so it is shown and the purchase consumed
            // now.
            case STATE_COMPLETE:
                if (purchase != null && itemResult != null) {
                    handlePurchaseResult();
                    ok = true;
                }
                break;
        }
        // Any resumed step leaves the controller marked as purchasing.
        if (ok) {
            setState(STATE_PURCHASING);
            resultHandled = false;
        } else {
            reset();
        }
    }

    public void init(AppCompatActivity act, MarketPurchaseParams purchase) {
        activity = act;
        purchaseParams = purchase;
        // Clears the flag that handlePurchaseResult sets, so it turns true only after a successful
        // submit following this call.
        Hawk.put("DIRECT_PURCHASED", false);

        // The helper survives repeated init calls and is dropped only by release(true).
        if (billingHelper == null) {
            billingHelper = new BillingHelper(activity, purchaseParams.publicKey);
            billingHelper.setParams(purchaseParams);
        }
        billingHelper.setDebugLogging(false);
        // Setup starts only while no outcome is known; its callback is onIabSetupFinished.
        if (setupSuccess == null) {
            billingHelper.startSetup(this);
        }
    }

    /**
     * Returns false when an inventory query runs or setup is pending or failed; otherwise it
     * starts the token request (type 1) and returns true, with the answer arriving in onResult or
     * onError2.
     */
    public boolean startDirectPurchase(DirectSaleItem item) {

        if (state == STATE_PROCESS) {
            ErrorReporter.logWithPriority(Log.INFO, LOGTAG, "Clearing in process...");
            AnalyticsUtils.logEvent("Store", "ErrorInventory" + TextFormatUtils.capitalize(purchaseParams.store), null);

            return false;
        }

        if (setupSuccess == null) {
            setupTries++;
            ErrorReporter.logWithPriority(Log.INFO, LOGTAG, "Setup not completed");
            AnalyticsUtils.logEvent("Store", "ErrorSetup" + TextFormatUtils.capitalize(purchaseParams.store), null);

            // With the default of 999999 the error event needs a lowered stored limit; with a
            // limit of 3, for example, the fourth pending attempt posts PurchaseEvent.Error.
            int limit = Hawk.get("paymentConfigSwitchToPayAfterSetupTries", 999999);
            if (setupTries > limit) {
                de.greenrobot.event.EventBus.getDefault().post(new PurchaseEvent.Error("error in INAPP billing"));
            }
            return false;
        }

        if (!setupSuccess) {
            ErrorReporter.logWithPriority(Log.INFO, LOGTAG, "Setup failed");
            AnalyticsUtils.logEvent("Store", "ErrorBind" + TextFormatUtils.capitalize(purchaseParams.store), null);

            if (bindError) {
                AnalyticsUtils.logEvent("Store", "ErrorBind" + TextFormatUtils.capitalize(purchaseParams.store) + "SpecialCase", null);
            }

            // Stored config chooses between posting an error event and showing a toast; the toast
            // needs an attached activity.
            if (Hawk.get("paymentConfigSwitchToPayIfBindProblem", false)) {
                de.greenrobot.event.EventBus.getDefault().post(
                        new PurchaseEvent.Error(TextFormatUtils.getLocalizedString(R.string.purchase_unavailable_error) + " " + purchaseParams.source));

            } else if (activity != null) {
                Toast.makeText(activity, TextFormatUtils.getLocalizedString(R.string.purchase_unavailable_error) + " " + purchaseParams.source
                        , Toast.LENGTH_LONG).show();
            }
            return false;
        }

        // The state is set before the request so that isPurchasing and isSetupPending reflect it
        // immediately.
        resultHandled = false;
        setState(STATE_PURCHASING);
        directSaleItem = item;
        buildSaleItem();

        // Any older token request is dropped, so only one answer can start a purchase.
        RequestManager.cancelRequest(tokenRequest);
        tokenRequest = RequestManager.newRequestWithType("DirectPurchaseHandler", 1);
        tokenRequest.setTag(item);
        tokenRequest.setHandler(this);


        // billingEnabled takes priority; debugMode selects the other endpoint only when billing is
        // off.
        if (purchaseParams.billingEnabled) {
            tokenRequest.enqueue(
                    ApiClient.getApi().getProformaForDirectBuyBazaar(item.id));
        } else if (purchaseParams.debugMode) {
            tokenRequest.enqueue(
                    ApiClient.getApi().getProformaForDirectBuyMyket(item.id));
        }

        return true;
    }

    /**
     * Without an activity the store flow cannot start, so the token is kept in PURCHASED for
     * resumeFlow; otherwise the flow uses request code 100 and the market id as SKU.
     */
    private void startPurchase() {
        if (activity == null) {
            setState(STATE_PURCHASED);
            return;
        }
        AnalyticsUtils.logAddToCart(saleItem);
        billingHelper.launchPurchaseFlow(activity, String.valueOf(directSaleItem.marketId), 100, this, purchaseToken);
    }


    private void queryInventory() {
        setState(STATE_PROCESS);

        RxUtils.unsubscribeQuietly(inventorySubscription);
        // The query runs on the task executor and delivers on the main thread, so the callbacks
        // below change controller state on the main thread.
        inventorySubscription = billingHelper.queryInventoryObservable()
                .subscribeOn(AppSession.getTaskExecutor())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<PurchaseResult, IapInventory>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        reset();
                    }

                    @Override
                    public void onNext(Pair<PurchaseResult, IapInventory> pair) {
                        PurchaseResult result = pair.first;
                        IapInventory inventory = pair.second;

                        ErrorReporter.logWithPriority(Log.INFO, LOGTAG, "inventory: " + result);
                        if (result.isSuccess()) {
                            List<Purchase> purchases = inventory.getPurchases();
                            if (!purchases.isEmpty()) {
                                // Only the first owned purchase is processed; any others wait for
                                // a later query.
                                purchase = purchases.get(0);
                                purchaseToken = purchase.getPurchaseToken();
                                submitDirectBuy2();
                            } else {
                                reset();
                            }
                        } else {
                            reset();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Sends the purchase payload to the server as request type 2, cancelling an earlier submit;
     * success goes to handlePurchaseResult through onResult, failure parks SUBMIT_PENDING through
     * onError2.
     */
    private void submitDirectBuy2() {
        if (purchase == null) {
            return;
        }

        RequestManager.cancelRequest(submitRequest);
        submitRequest = RequestManager.newRequestWithType("DirectPurchaseHandler", 2);
        submitRequest.setTag(purchase);
        submitRequest.setHandler(this);

        // After an inventory restore there may be no directSaleItem yet, so one is derived from
        // the purchase SKU.
        prepareDirectSaleItem();

        submitRequest.enqueue(
                ApiClient.getApi().submitDirectBuy(
                        purchaseParams.store,
                        directSaleItem.id,
                        purchase.getPayload()
                )
        );
    }

    /**
     * Keeps an existing directSaleItem untouched and builds a placeholder only when none is set.
     */
    private void prepareDirectSaleItem() {
        if (directSaleItem != null) {
            return;
        }
        directSaleItem = new DirectSaleItem();
        // A SKU that is not a decimal integer makes parseInt throw NumberFormatException.
        directSaleItem.marketId = Integer.parseInt(purchase.getSku());
        // SKUs at or above 844565 are used as the id directly, e.g. 900000 gives id 900000;
        // smaller ones are shifted, e.g. 1005 gives 844565 + 1005 - 1000 = 844570.
        if (directSaleItem.marketId - 844565 >= 0) {
            directSaleItem.id = directSaleItem.marketId;
        } else {
            directSaleItem.id = 844565 + directSaleItem.marketId - 1000;
        }
        // Placeholder name, and a price of 5000 with quantity 1, so the analytics SaleItem gets
        // finalPrice 5000.
        directSaleItem.name = "unknown";
        directSaleItem.eachPrice = 5000;
        directSaleItem.quantity = 1;
        buildSaleItem();
    }

    /**
     * Requires directSaleItem to be set; finalPrice is quantity times unit price, e.g. 2 × 3000 =
     * 6000.
     */
    private void buildSaleItem() {
        saleItem = new SaleItem();
        saleItem.id = directSaleItem.id;
        saleItem.finalPrice = directSaleItem.quantity * directSaleItem.eachPrice;
        saleItem.name = directSaleItem.name;
    }


    /**
     * Every call, even one that keeps the same state, posts PurchaseEvent.Purchase(false) on the
     * default EventBus.
     */
    private void setState(int state) {
        this.state = state;
        de.greenrobot.event.EventBus.getDefault().post(new PurchaseEvent.Purchase(false));
    }

    /**
     * Clearing the activity makes later callbacks skip toasts and dialogs and park their results;
     * with onDestroy the helper is also disposed and the inventory subscription dropped.
     */
    public void release(boolean onDestroy) {
        activity = null;
        if (onDestroy) {
            billingHelper.dispose();
            billingHelper = null;
            RxUtils.unsubscribeQuietly(inventorySubscription);
        }
    }

    /**
     * The host activity must forward its results here; this returns true only when a helper exists
     * and it reports the result as handled.
     */
    public boolean onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        return billingHelper != null && billingHelper.handleActivityResult(requestCode, resultCode, data);
    }

    // region callbacks

    @Override
    public void onIabSetupFinished(PurchaseResult result) {
        // Success resumes any parked step or, from IDLE, checks the inventory; failure records the
        // special flag for startDirectPurchase's analytics and returns to IDLE.
        if (result.isSuccess()) {
            setupSuccess = true;
            resumeFlow();
        } else {
            setupSuccess = false;
            bindError = result.special;
            reset();
        }
    }

    /**
     * On success the purchase is submitted to the server before it is consumed; on failure a toast
     * is shown only when an activity is attached, and the flow resets.
     */
    @Override
    public void onPurchaseFinished(PurchaseResult result, Purchase info) {
        ErrorReporter.logWithPriority(Log.INFO, LOGTAG, result.toString() + "\n" + info);
        AnalyticsUtils.logEventWithParam("Store", "PurchaseFinished", result.getResponse() + "", "message", result.getMessage());
        if (result.isSuccess()) {
            purchase = info;
            submitDirectBuy2();
        } else {
            if (activity != null) {
                Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            }
            reset();
        }
    }

    /**
     * Resumes only if an inventory query has moved the flow into PROCESS in the meantime;
     * otherwise the consume result is only logged.
     */
    @Override
    public void onConsumeFinished(Purchase purchase, PurchaseResult result) {
        ErrorReporter.logWithPriority(Log.INFO, LOGTAG, result.toString() + "\n" + purchase);
        if (state == STATE_PROCESS) {
            resumeFlow();
        }
    }

    /**
     * Request type 1 is the token request from startDirectPurchase and type 2 the submit from
     * submitDirectBuy2.
     */
    @Override
    public void onResult(String tag, int reqtype, Object output, Object tagdata) {
        switch (reqtype) {
            case 1: // token request
                DataString regResp = (DataString) output;
                if (regResp.success) {
                    // The server token is handed to the store flow in startPurchase.
                    purchaseToken = regResp.data;
                    startPurchase();
                } else {
                    showResult(regResp);
                    reset();
                }
                break;
            case 2: // submit request
                // Stored so that a detached controller can replay it from COMPLETE or
                // SUBMIT_PENDING.
                itemResult = (ItemResult) output;
                handlePurchaseResult();
                break;
        }

    }

    @Override
    public void onError2(String tag, int reqtype, int statusCode, ResponseBody xhr, Object tagdata) {
        switch (reqtype) {
            case 1: // token request
                showResult((Success) null);
                reset();
                break;
            case 2: // submit request
                // The purchase stays unconsumed and is parked, so resumeFlow can resend it.
                setState(STATE_SUBMIT_PENDING);
                showResult((Success) null);
                break;
        }
    }

    // endregion callbacks

    private void handlePurchaseResult() {
        // Without an activity the result is only parked: a failed or missing result becomes
        // SUBMIT_PENDING for a resend, and a success becomes COMPLETE to be shown later.
        if (activity == null || resultHandled) {
            if (itemResult == null || !itemResult.success) {
                setState(STATE_SUBMIT_PENDING);
            } else {
                setState(STATE_COMPLETE);
            }
        } else {
            // With an activity the result is shown and the purchase consumed either way, so a
            // rejected submit is not retried.
            if (itemResult.success) {
                AnalyticsUtils.logPurchase(saleItem, purchaseParams.store);
                Hawk.put("DIRECT_PURCHASED", true);
            } else {
                AnalyticsUtils.logEvent("Store", "Invoice_Submit_Fail", String.valueOf(itemResult.errorCode));
                RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(1000);
                builder.setTitleRes(R.string.something_went_wrong);
                builder.setMessageText(itemResult.localizedMessage);
                builder.setOkTextRes(R.string.ok_button_text);
                builder.setCancelTextRes(R.string.cancel_button_text);
                // The dialog carries the purchase payload as extra data, or the text null when no
                // purchase is stored.
                builder.setExtra("token=" + (purchase != null ? purchase.getPayload() : "null"));
                DialogUtils.showDialog(builder.build(), activity);
            }
            // Consumption reports back through onConsumeFinished.
            billingHelper.consume(purchase, this);
            if (itemResult.success) {
                Toast.makeText(activity, R.string.purchase_success_free, Toast.LENGTH_SHORT).show();
                de.greenrobot.event.EventBus.getDefault().post(new PurchaseEvent.DirectPurchased());
            }
            // reset keeps purchase and directSaleItem and clears only the token and the server
            // result.
            reset();
        }
    }

    /**
     * A null result is replaced by the offline result from ConnectivityUtils; nothing is shown
     * without an activity or once resultHandled is set.
     */
    private void showResult(Success itemResult) {
        if (!resultHandled && activity != null) {
            ToastHelper.showToast(itemResult == null ?
                    ConnectivityUtils.offlineResult() : itemResult, activity);
        }
    }

    /**
     * Returns to IDLE but keeps purchase and directSaleItem for a later inventory restore or
     * resend.
     */
    private void reset() {
        purchaseToken = null;
        itemResult = null;
        setState(STATE_IDLE);
    }

    public boolean isPurchasing() {
        return state == STATE_PURCHASING;
    }
}
