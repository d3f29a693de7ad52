package com.renlevik.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevik.app.model.DirectSaleItem;

/**
 * A buy button for one sale item: the item's title (with its quantity) at the start and its
 * price at the end. The screen handles the click.
 */
public class BuyButtonView extends LinearLayout {

    TextView title;
    TextView price;
    DirectSaleItem item;

    public BuyButtonView(Context context) {
        super(context);
        init(context);
    }

    public BuyButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Clickable so the whole row takes the press, not only its text.
        setClickable(true);
        title = new TextView(context);
        price = new TextView(context);
        price.setGravity(Gravity.END);
        // Zero width with weight 1: the title takes whatever the price leaves over, and a long
        // title cannot push the price off the end.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(price, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItem(DirectSaleItem item) {
        // The item must not be null: its title and price label are read at once.
        this.item = item;
        title.setText(item.title);
        price.setText(item.priceLabel);
    }
}
