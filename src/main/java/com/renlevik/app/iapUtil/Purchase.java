package com.renlevik.app.iapUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase as the store reports it (its purchase data json and signature).
 */
public class Purchase {

    String orderId;
    String packageName;
    String sku;
    long purchaseTime;
    int purchaseState;
    String developerPayload;
    String token;
    String originalJson;
    String signature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        originalJson = jsonPurchaseInfo;
        // Only malformed JSON throws; missing fields become "" or 0 through the opt methods.
        JSONObject o = new JSONObject(originalJson);
        orderId = o.optString("orderId");
        packageName = o.optString("packageName");
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
        // "token" is preferred and "purchaseToken" is the fallback; when neither is present, the
        // token is "".
        token = o.optString("token", o.optString("purchaseToken"));
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return token;
    }

    /**
     * The developer payload given when the purchase was started (the server made it).
     */
    public String getPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        // This prints the whole purchase JSON, including its token.
        return "PurchaseInfo:" + originalJson;
    }
}
