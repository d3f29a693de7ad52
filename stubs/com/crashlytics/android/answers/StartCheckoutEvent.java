// Stand-in for Answers' com.crashlytics.android.answers.StartCheckoutEvent.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {
    public StartCheckoutEvent putItemCount(int count) {
        return put("itemCount", count);
    }

    public StartCheckoutEvent putTotalPrice(BigDecimal price) {
        return put("totalPrice", price);
    }

    public StartCheckoutEvent putCurrency(Currency currency) {
        // Null throws here; Answers ignores it.
        return put("currency", currency.getCurrencyCode());
    }
}
