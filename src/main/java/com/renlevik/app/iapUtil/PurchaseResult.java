package com.renlevik.app.iapUtil;

/**
 * Outcome of a billing operation: the store's response code (0 is success; negative codes are
 * the helper's own failures) and a readable message. special marks a setup that failed because
 * the store's billing service could not be bound at all.
 */
public class PurchaseResult {

    int response;
    String message;
    public boolean special;

    public PurchaseResult(int responseCode, String message) {
        this.response = responseCode;
        // A null or blank message becomes just the code's description. Otherwise the description
        // is appended, e.g. "Unable to buy item (response: 4:Item unavailable)".
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(responseCode);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDesc(responseCode) + ")";
        }
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        // Only 0 counts as success; every store error and every negative helper code is a failure.
        return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        return "PurchaseResult: " + getMessage();
    }
}
