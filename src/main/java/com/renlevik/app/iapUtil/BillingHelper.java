package com.renlevik.app.iapUtil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

import rx.Observable;

/**
 * In-app billing (version 3) through the store's billing service: bind to the service named by
 * the MarketPurchaseParams, then buy, list and consume "inapp" items. Callbacks come on the main
 * thread. A purchase is checked by the server (its developer payload), not here.
 */
public class BillingHelper {

    /**
     * Codes as the billing service returns them. 2 has no constant and is described as
     * "2:Unknown".
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Negative codes are raised by this helper itself; being below zero, they stay apart from the
     * store's codes.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_BIND_FAILED = -1010;
    public static final int IABHELPER_NOT_SET_UP = -1011;

    static final String ITEM_TYPE_INAPP = "inapp";
    static final String TAG = "BillingHelper";

    public interface OnSetupFinishedListener {
        void onIabSetupFinished(PurchaseResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(PurchaseResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, PurchaseResult result);
    }

    Context context;
    String publicKey;
    MarketPurchaseParams params;
    boolean debugLogging;
    boolean setupDone;
    boolean disposed;
    IInAppBillingService service;
    ServiceConnection serviceConnection;
    /**
     * Consume results are posted through this handler on the main looper.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only one purchase can be awaited at a time; a new launch overwrites the code and listener of
     * an earlier one.
     */
    int requestCode;
    OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Activity activity, String publicKey) {
        // The application context is used so that the bound service does not hold the activity
        // after the activity is destroyed.
        this.context = activity.getApplicationContext();
        this.publicKey = publicKey;
    }

    public void setParams(MarketPurchaseParams params) {
        this.params = params;
    }

    public void setDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    void logDebug(String msg) {
        if (debugLogging)
            Log.d(TAG, msg);
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        // A repeat call after success reports OK at once without rebinding; after dispose it
        // reports NOT_SET_UP.
        if (setupDone || disposed) {
            listener.onIabSetupFinished(new PurchaseResult(setupDone ? BILLING_RESPONSE_RESULT_OK : IABHELPER_NOT_SET_UP, null));
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The connection may arrive after dispose; it is then ignored, and the listener
                // never hears.
                if (disposed)
                    return;
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    PurchaseResult result = new PurchaseResult(IABHELPER_BIND_FAILED, "Billing service unavailable on device.");
                    result.special = true;
                    listener.onIabSetupFinished(result);
                    return;
                }
                try {
                    // Checks version 3 for "inapp" items. Any non-zero answer ends setup with that
                    // code, and setupDone stays false.
                    int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new PurchaseResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new PurchaseResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                setupDone = true;
                logDebug("Setup successful.");
                listener.onIabSetupFinished(new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A disconnect leaves setupDone true; later calls see service == null and answer
                // NOT_SET_UP.
                service = null;
            }
        };

        // setParams must be called before startSetup; with params null this throws
        // NullPointerException.
        Intent serviceIntent = new Intent(params.serviceAction);
        serviceIntent.setPackage(params.servicePackage);
        boolean bound;
        try {
            bound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        // When the bind succeeds, the listener hears later from onServiceConnected. When it fails,
        // the listener hears here at once, and special marks the missing service.
        if (!bound) {
            serviceConnection = null;
            PurchaseResult result = new PurchaseResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
            result.special = true;
            listener.onIabSetupFinished(result);
        }
    }

    public void dispose() {
        // Unbinding happens before context is nulled, since unbindService needs it.
        // IllegalArgumentException from a connection the system does not know is ignored.
        setupDone = false;
        if (serviceConnection != null && context != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException ignored) {
            }
        }
        disposed = true;
        context = null;
        serviceConnection = null;
        service = null;
        // With the listener cleared, a late handleActivityResult returns false.
        purchaseListener = null;
    }

    /**
     * Opens the store's purchase page for the sku; the answer comes through handleActivityResult,
     * or at once when the store refuses (cancelled, already owned, ...).
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnPurchaseFinishedListener listener, String extraData) {
        // service == null also covers a disconnect after setup.
        if (!setupDone || service == null) {
            listener.onPurchaseFinished(new PurchaseResult(IABHELPER_NOT_SET_UP, "Billing is not set up."), null);
            return;
        }
        try {
            // extraData travels as the developer payload and comes back in Purchase.getPayload.
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onPurchaseFinished(new PurchaseResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Both are stored before the intent starts so handleActivityResult can match the
            // answer; if starting fails, the listener is cleared again.
            this.requestCode = requestCode;
            purchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            purchaseListener = null;
            listener.onPurchaseFinished(new PurchaseResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            purchaseListener = null;
            listener.onPurchaseFinished(new PurchaseResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * The store page's answer; true when it was the purchase this helper waits for.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving with no purchase pending, are left for
        // the caller to handle.
        if (requestCode != this.requestCode || purchaseListener == null)
            return false;
        OnPurchaseFinishedListener listener = purchaseListener;
        // The listener is cleared first, so each purchase is reported at most once.
        purchaseListener = null;

        if (data == null) {
            listener.onPurchaseFinished(new PurchaseResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing RESPONSE_CODE counts as OK (see getResponseCode).
        int responseCode = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // RESULT_OK with code 0 gives success with a Purchase. RESULT_OK with another code reports
        // that code. RESULT_CANCELED gives USER_CANCELLED, and any other resultCode gives
        // UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null) {
                listener.onPurchaseFinished(new PurchaseResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData"), null);
                return true;
            }
            Purchase purchase;
            try {
                // dataSignature may be null; it is kept as given and not verified here.
                purchase = new Purchase(purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onPurchaseFinished(new PurchaseResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            listener.onPurchaseFinished(new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new PurchaseResult(responseCode, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new PurchaseResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new PurchaseResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        }
        return true;
    }

    /**
     * Lists the owned, unconsumed purchases when subscribed (on the caller's scheduler).
     */
    public Observable<Pair<PurchaseResult, IapInventory>> queryInventoryObservable() {
        // Each subscription runs a fresh query into a new inventory. The service calls block, so
        // subscribe off the main thread.
        return Observable.fromCallable(() -> {
            IapInventory inventory = new IapInventory();
            PurchaseResult result = queryPurchases(inventory);
            return new Pair<>(result, inventory);
        });
    }

    PurchaseResult queryPurchases(IapInventory inventory) {
        if (!setupDone || service == null)
            return new PurchaseResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
        String continueToken = null;
        try {
            // Pages are fetched until the continuation token is null or empty. An error on a later
            // page returns that error, while inventory still holds the earlier pages' purchases.
            do {
                Bundle ownedItems = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                int response = getResponseCode(ownedItems);
                if (response != BILLING_RESPONSE_RESULT_OK)
                    return new PurchaseResult(response, "Error refreshing inventory (querying owned items).");
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (purchaseDataList == null || signatureList == null)
                    return new PurchaseResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                // The two lists are read in step: signature i belongs to purchase i.
                for (int i = 0; i < purchaseDataList.size(); i++) {
                    inventory.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
                }
                continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            } while (continueToken != null && continueToken.length() > 0);
        } catch (RemoteException e) {
            return new PurchaseResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new PurchaseResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Uses up an owned purchase in the background; the listener hears on the main thread.
     */
    public void consume(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // The work runs on its own thread because consumePurchase is a blocking service call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PurchaseResult result = consumePurchase(purchase);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is checked on the main thread, so nothing is reported after
                        // dispose.
                        if (!disposed && listener != null)
                            listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }, "iab-consume").start();
    }

    PurchaseResult consumePurchase(Purchase purchase) {
        if (!setupDone || service == null)
            return new PurchaseResult(IABHELPER_NOT_SET_UP, "Billing is not set up.");
        String token = purchase.getPurchaseToken();
        // optString yields "" for an absent token, so an empty token counts as missing.
        if (token == null || token.equals(""))
            return new PurchaseResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        try {
            int response = service.consumePurchase(3, context.getPackageName(), token);
            if (response == BILLING_RESPONSE_RESULT_OK)
                return new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
            return new PurchaseResult(response, "Error consuming sku " + purchase.getSku());
        } catch (RemoteException e) {
            return new PurchaseResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
        }
    }

    int getResponseCode(Bundle b) {
        // A null bundle or a missing RESPONSE_CODE reads as OK. A Long is narrowed to int, and any
        // other type gives BAD_RESPONSE.
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        if (o == null)
            return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer)
            return (Integer) o;
        if (o instanceof Long)
            return (int) ((Long) o).longValue();
        return IABHELPER_BAD_RESPONSE;
    }

    /**
     * Example: 4 gives "4:Item unavailable", and 2 gives "2:Unknown".
     */
    static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "0:OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "1:User Canceled";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "3:Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "4:Item unavailable";
            case BILLING_RESPONSE_RESULT_DEVELOPER_ERROR: return "5:Developer Error";
            case BILLING_RESPONSE_RESULT_ERROR: return "6:Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "7:Item Already Owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "8:Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "-1001:Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE: return "-1002:Bad response received";
            case IABHELPER_SEND_INTENT_FAILED: return "-1004:Send intent failed";
            case IABHELPER_USER_CANCELLED: return "-1005:User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "-1006:Unknown purchase response";
            case IABHELPER_MISSING_TOKEN: return "-1007:Missing token";
            case IABHELPER_UNKNOWN_ERROR: return "-1008:Unknown error";
            case IABHELPER_BIND_FAILED: return "-1010:Billing service bind failed";
            case IABHELPER_NOT_SET_UP: return "-1011:Billing not set up";
            default: return code + ":Unknown";
        }
    }
}
