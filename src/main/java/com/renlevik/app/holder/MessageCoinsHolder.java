/*
 * Shows a coin-related chat message as a card inside a list. bind takes the coin data from the
 * message, aligns the card by sender, and picks which parts of the card are visible based on the
 * coin type. For type 5 messages, binding schedules a delayed event, and taps or long presses post
 * another event, both through EventBus. The coin data is kept in a field so the click handlers can
 * read the type from the most recent bind.
 */
package com.renlevik.app.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.ShowSpinnerIntroDialogEvent;
import com.renlevik.app.model.CoinsData;
import com.renlevik.app.model.PvMessage;
import com.renlevik.app.util.TextFormatUtils;

import de.greenrobot.event.EventBus;

import org.telegram.AndroidUtilities;

public class MessageCoinsHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnLongClickListener {
  LinearLayout root;

  CardView coinCard;

  LinearLayout header;

  TextView title;

  ImageView iconTitle;

  TextView coinsCount;

  LinearLayout coinValueRoot;

  TextView requestText;

  Button accept;

  /**
   * Holds the result of the last bind and may be null; the click handlers read only its type.
   */
  CoinsData coinsData;

  int smallPadding, largePadding;

  /**
   * ButterKnife.bind must run before accept is used, since it fills the view fields. largePadding
   * is a fixed share of the screen width: a 1080 px wide screen gives 1080 / 8 = 135 px.
   */
  public MessageCoinsHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    int width = itemView.getResources().getDisplayMetrics().widthPixels;
    smallPadding = AppSession.scaleDp(16);
    largePadding = width / 8;

    accept.setOnClickListener(this);
    itemView.setOnClickListener(this);
    itemView.setOnLongClickListener(this);

    TextFormatUtils.applyBoldFont(coinsCount, accept);
  }

  public void bind(PvMessage pvMessage) {
    // The data is replaced on every bind. When it is null, or its type is not 2 to 5, the views
    // keep whatever visibility and text a previous bind on this recycled holder left.
    coinsData = pvMessage.extractCoinsData();

    // Own messages are pushed right with the wide inset on the left, and others the reverse. Top
    // and bottom padding are each half of smallPadding.
    if (pvMessage.realmGet$self()) {
      root.setGravity(Gravity.RIGHT);
      itemView.setPadding(largePadding, (smallPadding / 2), smallPadding, (smallPadding / 2));
    } else {
      root.setGravity(Gravity.LEFT);
      itemView.setPadding(smallPadding, (smallPadding / 2), largePadding, (smallPadding / 2));
    }

    if (coinsData != null) {
      switch (coinsData.type) {
        // Type 3 shows the request text together with the accept button. Type 2 below shows the
        // same text without the button, and both hide the header and the coin value row.
        case 3:
          {
            coinCard.setCardBackgroundColor(
                itemView.getContext().getResources().getColor(R.color.coinCard));
            requestText.setVisibility(View.VISIBLE);
            accept.setVisibility(View.VISIBLE);
            header.setVisibility(View.GONE);
            coinValueRoot.setVisibility(View.GONE);

            // The label and coin count are joined first, then toPersianDigits converts the whole
            // string's digits.
            requestText.setText(
                TextFormatUtils.toPersianDigits("درخواست " + coinsData.coins + " سکه"));
          }
          break;

        case 2:
          {
            coinCard.setCardBackgroundColor(
                itemView.getContext().getResources().getColor(R.color.coinCard));

            requestText.setVisibility(View.VISIBLE);
            accept.setVisibility(View.GONE);

            header.setVisibility(View.GONE);
            coinValueRoot.setVisibility(View.GONE);

            requestText.setText(
                TextFormatUtils.toPersianDigits("درخواست " + coinsData.coins + " سکه"));
          }
          break;

        // Types 4 and 5 show the header and the formatted coin count in place of the request text.
        // They differ only in their title and icon, and type 5 also schedules an event.
        case 4:
          {
            coinCard.setCardBackgroundColor(
                itemView.getContext().getResources().getColor(R.color.coinCard));

            requestText.setVisibility(View.GONE);
            accept.setVisibility(View.GONE);

            header.setVisibility(View.VISIBLE);
            coinValueRoot.setVisibility(View.VISIBLE);

            coinsCount.setText(TextFormatUtils.formatNumber((long) coinsData.coins));

            title.setText(itemView.getResources().getString(R.string.received_spin_gift));
            iconTitle.setImageResource(R.drawable.ic_gift);
          }
          break;

        case 5:
          {
            // Spin
            coinCard.setCardBackgroundColor(
                itemView.getContext().getResources().getColor(R.color.coinCard));

            requestText.setVisibility(View.GONE);
            accept.setVisibility(View.GONE);

            header.setVisibility(View.VISIBLE);
            coinValueRoot.setVisibility(View.VISIBLE);

            coinsCount.setText(TextFormatUtils.formatNumber((long) coinsData.coins));

            title.setText(itemView.getResources().getString(R.string.received_daily_spin));
            iconTitle.setImageResource(R.drawable.ic_refresh_lifespan);

            // ShowSpinnerIntroDialogEvent(0) is posted 2000 ms later each time a type 5 message is
            // bound, so a scroll that rebinds the same row schedules it again.
            AndroidUtilities.runOnUIThread(
                new Runnable() {
                  @Override
                  public void run() {
                    EventBus.getDefault().post(new ShowSpinnerIntroDialogEvent(0));
                  }
                },
                2000);
          }
          break;
      }
    }
  }

  @Override
  public void onClick(View view) {

    // Taps on the accept button are ignored here. Any other tap on a type 5 card posts
    // ShowSpinnerIntroDialogEvent(1).
    if (view.getId() != accept.getId()) {
      if (coinsData != null && coinsData.type == 5) {
        EventBus.getDefault().post(new ShowSpinnerIntroDialogEvent(1));
      }
    }
  }

  @Override
  public boolean onLongClick(View view) {
    if (coinsData != null && coinsData.type == 5) {
      EventBus.getDefault().post(new ShowSpinnerIntroDialogEvent(1));
    }
    // Returning false leaves the long press unconsumed, so the platform can still run onClick when
    // the finger lifts, which posts the same event a second time.
    return false;
  }
}
