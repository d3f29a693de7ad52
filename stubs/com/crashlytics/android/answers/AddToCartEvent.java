// Stand-in for Answers' com.crashlytics.android.answers.AddToCartEvent.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class AddToCartEvent extends AnswersEvent<AddToCartEvent> {
    public AddToCartEvent putItemName(String name) {
        return put("itemName", name);
    }

    public AddToCartEvent putItemId(String id) {
        return put("itemId", id);
    }

    public AddToCartEvent putCurrency(Currency currency) {
        // Null currency throws here; Answers ignores it.
        return put("currency", currency.getCurrencyCode());
    }

    public AddToCartEvent putItemPrice(BigDecimal price) {
        return put("itemPrice", price);
    }
}
