/*
 * Shows one store item with its cover, title, description, a sticker grid and a buy button, and
 * runs a direct purchase from it. The item comes from the arguments or saved state. If neither has
 * one, an item id from the arguments is loaded from the server, with a loading view that is shown
 * and can be tapped to retry. populateViews builds the screen once an item is present; it is
 * called from onCreateView and again from onResult after a load. Purchase progress and completion
 * arrive as bus events, and activity results are forwarded to the purchase controller.
 */
package com.renlevik.app.fragment.store;

import com.renlevik.app.R;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.actions.DirectPurchaseController;
import com.renlevik.app.adapter.ProgressFooterAdapter;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.iapUtil.MarketPurchaseParams;
import com.renlevik.app.misc.MyGridManager;
import com.renlevik.app.model.DirectSaleItem;
import com.renlevik.app.model.PurchaseEvent;
import com.renlevik.app.model.StoreItem;
import com.renlevik.app.presenter.StickerSetPresenter;
import com.renlevik.app.presenter.StorePresenter;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.DialogUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.view.SimpleLoadingView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import org.telegram.AndroidUtilities;

public class StoreItemFragment extends Fragment implements ResponseHandler, View.OnClickListener{

    Unbinder unbinder;

    StoreItem item;

    ImageView photo;

    TextView title;

    TextView desc;

    Button btnBuy;

    ProgressBar progress;

    SimpleLoadingView loadingView;

    View detailsRoot;

    RecyclerView list;

    /**
     * Kept so that a new item request can cancel the previous one.
     */
    RequestBuilder<StoreItem> itemRequest;

    StickerSetPresenter presenter;
    DirectPurchaseController purchaseHelper;
    /**
     * itemId is used only when no item arrived, and 0 means there is nothing to load.
     * shouldAutoBuy starts true and is cleared after the first automatic buy, so autoPerformBuy
     * fires at most once per fragment instance.
     */
    long itemId = 0;
    boolean autoPerformBuy = false;
    boolean shouldAutoBuy = true;

    /**
     * Shows the failure as a toast and then tries to go back, closing this page.
     */
    private void showLoadFailure(){
        Toast.makeText(getContext(), R.string.item_load_failed, Toast.LENGTH_SHORT).show();
        DialogUtils.tryBackPress(getActivity());
    }

    /**
     * Cancelling first keeps a single item request in flight; type 1 routes its answer to the
     * request == 1 branch of onResult.
     */
    private void requestItemInfo(){
        RequestManager.cancelRequest(itemRequest);
        itemRequest = RequestManager.newRequestWithType("StoreItem", 1);
        itemRequest.enqueue(ApiClient.getApi().loadItemInfo(itemId));
    }

    /**
     * Grid widths, recomputed on each populateViews call.
     */
    int columnCount, landscapeColumnCount;
    private void populateViews(final Bundle sis){
        String titleText = item != null ? item.title : "";
        getActivity().setTitle(getString(R.string.chat_sticker_text) + " " + titleText);

        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The shorter side is used so the column count does not depend on orientation. For
        // example, 720 px at density 2.25 is 320 dp, giving 5 and 7 columns, while 1080 px at
        // density 3 is 360 dp, giving 6 and 8.
        int size = metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        float dp = size / metrics.density;
        if (dp > 350){
            columnCount = 6;
            landscapeColumnCount = 8;
        }else {
            columnCount = 5;
            landscapeColumnCount = 7;
        }

        // Without an item only the loading view shows, and a tap on it retries through onClick.
        // The method returns before any item field is read; onResult calls back here when the item
        // arrives.
        if (item == null){
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setOnClickListener(this);
            detailsRoot.setVisibility(View.GONE);
            requestItemInfo();
            return;
        }

        detailsRoot.setVisibility(View.VISIBLE);
        // The listener reads item at click time, so it uses whatever item holds at that moment.
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DirectSaleItem saleItem = new DirectSaleItem();
                saleItem.id = item.id;
                saleItem.marketId = item.bazaarId;
                saleItem.title = item.title;
                purchaseHelper.startDirectPurchase(saleItem);
            }
        });
        // The presenter is created once and kept across view recreation. It loads under the
        // "StoreItem" tag with type 2, which onResult hands back to it, and starts from the saved
        // state when sis is given.
        loadingView.setVisibility(View.GONE);		if (presenter == null){
            presenter = new StickerSetPresenter(item.id, "StoreItem", 2, sis, columnCount, landscapeColumnCount);
        }

        // The adapter is set only when the list has none, so a repeated call does not replace it.
        if (list.getAdapter() == null && presenter != null)
            list.setAdapter(presenter.getRecyclerView());

        title.setText(item.title);
        TextFormatUtils.applyBoldFont(title);
        if (TextUtils.isEmpty(item.desc)) {
            desc.setVisibility(View.GONE);
        }else {
            desc.setText(item.desc);
            desc.setVisibility(View.VISIBLE);
        }
        // The cover is fetched as a square a third of the screen width, for example 360 by 360 px
        // on a screen 1080 px wide.
        int len = metrics.widthPixels / 3;
        String url = TextFormatUtils.buildResizeUrl(item.cover, len, len);
        Picasso.with(getContext()).load(url).into(photo);

        // COL is final so that the span lookup below can capture it.
        final int COL;
        if (landscape){
            COL = landscapeColumnCount;
        }else {
            COL = columnCount;
        }
        MyGridManager manager = new MyGridManager(getContext(), COL, LinearLayoutManager.VERTICAL, false);
        // the loading footer takes a whole row
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, with COL 6 each sticker takes one span while the footer position
                // takes all six.
                if (presenter != null && ((ProgressFooterAdapter)presenter.getRecyclerView()).isFooterPosition(position)){
                    return COL;
                }
                return 1;
            }
        });
        list.setLayoutManager(manager);

        // The click is delayed by 500 ms and btnBuy is checked again, because the views may have
        // been unbound by then.
        if (autoPerformBuy && shouldAutoBuy){
            shouldAutoBuy = false;
            AndroidUtilities.runDelayed(new Runnable() {
                @Override
                public void run() {
                    if (btnBuy != null)
                        btnBuy.performClick();
                }
            }, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the presenter's loading while the page is not in front.
        if (presenter != null)
            presenter.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the purchase controller created in onCreate.
        purchaseHelper.release(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that a purchase flow started through the controller gets its activity
        // result.
        purchaseHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.trackScreen(getActivity(), "Store Item");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bus events and request results reach this fragment only between onStart and onStop.
        EventBus.getDefault().register(this);
        RequestManager.registerHandler("StoreItem", this);

        // The impression is logged here when the item is already present; for an item loaded
        // later, onResult logs it instead.
        if (item != null)
            AnalyticsUtils.logEvent("Store", "Item_Impression", item.categoryType + "_" + item.title);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        RequestManager.unregisterHandler("StoreItem", this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_store_item, container, false);
        unbinder = ButterKnife.bind(this, root);
        populateViews(savedInstanceState);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, because getArguments() is read without a null check, and the
        // host activity must be an AppCompatActivity for this cast.
        purchaseHelper = new DirectPurchaseController();
        purchaseHelper.init((AppCompatActivity) getActivity(), MarketPurchaseParams.createGooglePlayParams());
        // Arguments take precedence; saved state is used only when the arguments lack an item.
        item = getArguments().getParcelable("item");
        if (item == null && savedInstanceState != null)
            item = savedInstanceState.getParcelable("item");

        if (item == null){
            itemId = getArguments().getLong("itemId", 0);
            autoPerformBuy = getArguments().getBoolean("autoPerformBuy", false);
            // With no item and no id there is nothing to show, so the page closes at once.
            if (itemId == 0){
                showLoadFailure();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the item lets a recreated fragment skip the network load.
        if (item != null)
            outState.putParcelable("item", item);

        if (presenter != null){
            presenter.saveState(outState);
        }
    }

    /**
     * Replaces the held item only when the ids match, and the shown views are not refreshed here.
     * A STICKER item also resets the store presenter's cache.
     */
    public void onEvent(StoreItem newItem){
        if (item != null && newItem.id == item.id){
            item = newItem;
            if (item.categoryType.equals("STICKER"))
                StorePresenter.resetCache();
        }
    }

    // While the purchase runs the progress stands in the buy button's place.
    public void onEvent(PurchaseEvent.Purchase event){
        // progress is null after unbind, so these views are changed only while they are bound.
        if (progress != null){
            progress.setVisibility(purchaseHelper.isPurchasing() ? View.VISIBLE : View.GONE);
            btnBuy.setVisibility(purchaseHelper.isPurchasing() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    // The bought item closes the page; the opener rebuilds what shows it.
    public void onEvent(PurchaseEvent.DirectPurchased event){
        // Acts only when the "DIRECT_PURCHASED" flag in Hawk storage is true; it defaults to
        // false.
        if (Hawk.get("DIRECT_PURCHASED", false)){
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Set as a listener only on the loading view, so a tap there retries the item request.
     */
    @Override
    public void onClick(View view) {
        requestItemInfo();
    }

    @Override
    public void onResult(String tag, int request, Object t, Object reference) {
        // Request 1 is the item load; request 2 is sticker data for the presenter.
        if (request == 1){
            StoreItem result = (StoreItem) t;
            if (result.success){
                // The response object itself becomes the item, and populateViews(null) runs
                // without saved state.
                this.item = result;
                AnalyticsUtils.trackScreen(getActivity(), "Store Item");
                AnalyticsUtils.logEvent("Store", "Item_Impression", result.categoryType + "_" + result.title);
                populateViews(null);
            }else {
                showLoadFailure();
            }
        }else if (request == 2){
            if (presenter != null){
                presenter.onDataLoaded(t);
            }
        }
    }

    @Override
    public void onError2(String tag, int request, int errorCode, ResponseBody rawResponse, Object clientReference) {
        // A failure of either request type only passes false to the loading view's setState; when
        // the item was missing, tapping that view retries.
        loadingView.setState(false);
    }
}
