/*
 * Shows an expandable list of reasons that ReasonAdapter builds from a mode and a page number
 * passed as arguments. Mode 1 is tracked as the delete-reasons screen and any other mode as the
 * settings FAQs; mode 2 also sets the FAQ title and notice text. Which groups are open is saved in
 * onSaveInstanceState and handed back to the expandable manager when the view is rebuilt.
 * Expanding a group by hand scrolls it near the top.
 */
package com.renlevik.app.fragment;

import com.renlevik.app.R;

import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.renlevik.app.adapter.ReasonAdapter;
import com.renlevik.app.fragment.auth.BaseWizardFragment;
import com.renlevik.app.util.AnalyticsUtils;

public class ReasonsFragment extends BaseWizardFragment implements RecyclerViewExpandableItemManager.OnGroupExpandListener {

    int mode;
    int page;
    TextView notice;

    RecyclerView list;

    Unbinder unbinder;

    RecyclerViewExpandableItemManager expandableManager;
    LinearLayoutManager layoutManager;

    public ReasonsFragment() {

    }

    /**
     * Zero for either value is turned into 1, so a caller passing 0 gets 1.
     */
    public static ReasonsFragment newInstance(int mode, int page) {
        ReasonsFragment f = new ReasonsFragment();

        Bundle args = new Bundle();
        args.putInt("mode", mode == 0 ? 1 : mode);
        args.putInt("page", page == 0 ? 1 : page);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mode == 1) {
            AnalyticsUtils.trackScreen(getActivity(), "Auth Delete Reasons");
        } else {
            AnalyticsUtils.trackScreen(getActivity(), "Settings FAQs");
        }

        if (mode == 2) {
            getActivity().setTitle(R.string.faq);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_reasons, container, false);
        unbinder = ButterKnife.bind(this, v);

        // mode is read here, before onResume uses it for analytics and the title.
        mode = getArguments().getInt("mode");
        page = getArguments().getInt("page");

        layoutManager = new LinearLayoutManager(getContext());

        // Expansion state from a saved bundle is passed in, so groups that were open before
        // recreation open again.
        final Parcelable savedState = (savedInstanceState != null) ? savedInstanceState.getParcelable("expansion") : null;
        expandableManager = new RecyclerViewExpandableItemManager(savedState);

        ReasonAdapter myAdapter = new ReasonAdapter(mode, page);

        // The list gets the manager's wrapped adapter rather than ReasonAdapter itself, so the
        // manager can map groups and children to flat positions.
        RecyclerView.Adapter wrappedAdapter = expandableManager.createWrappedAdapter(myAdapter);


        final SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final NinePatchDrawable drawable = (NinePatchDrawable) ContextCompat.getDrawable(getContext(), R.drawable.ms9_composite_shadow_z1);
            list.addItemDecoration(new ItemShadowDecorator(drawable));
        }

        list.setLayoutManager(layoutManager);
        list.setAdapter(wrappedAdapter);
        list.setItemAnimator(animator);
        list.setHasFixedSize(false);

        // The manager is attached only after the adapter and layout manager are set on the list.
        expandableManager.attachRecyclerView(list);

        expandableManager.setOnGroupExpandListener(this);

        if (mode == 2) {
            if (page == 1) {
                notice.setText(R.string.settings_faq_notice);
            } else {
                notice.setText(R.string.settings_faq_notice_more);
            }
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The manager is still null if the view was never created, and then nothing is saved.
        if (null != expandableManager) {
            outState.putParcelable("expansion", expandableManager.getSavedState());
        }
    }

    @Override
    public void onGroupExpand(int groupPosition, boolean fromUser, Object payload) {
        if (fromUser) {
            // The group index is turned into its flat row, which counts the open children above
            // it.
            int flatPos = expandableManager.getFlatPosition(RecyclerViewExpandableItemManager.getPackedPositionForGroup(groupPosition));

            // The row before the group is scrolled to the top, leaving one row of context. For
            // example, a group at flat row 5 puts row 4 at the top. Row 0 has no row before it and
            // is left alone.
            if (flatPos > 0) {
                LinearLayoutManager llm = layoutManager;
                llm.scrollToPositionWithOffset(flatPos - 1, 0);
            }
        }
    }
}
