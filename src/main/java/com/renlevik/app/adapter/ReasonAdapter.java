/*
 * Shows reasons as an expandable list: each ReasonItem is a group, and its childs array holds the
 * children. Groups and children may carry target or action codes. Tapping them sends the code to
 * ReasonBuilder when the holder's type is 1 and to ReasonMenus otherwise, with the adapter's mode
 * passed to each holder as that type. Group rows with a target act as direct actions, while other
 * groups show an indicator that rotates to follow the expand state.
 */
package com.renlevik.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder;
import com.renlevik.app.R;
import com.renlevik.app.model.ReasonItem;
import com.renlevik.app.util.ReasonBuilder;
import com.renlevik.app.util.ReasonMenus;

import java.util.ArrayList;

/**
 * Expandable list of reasons: mode 1 uses ReasonBuilder, mode 2 ReasonMenus; any other
 * mode leaves reasons null.
 */
public class ReasonAdapter extends AbstractExpandableItemAdapter<ReasonAdapter.GroupViewHolder, ReasonAdapter.ChildViewHolder> {
    int mode;
    ArrayList<ReasonItem> reasons;

    public ReasonAdapter(int mode, int relationType) {
        this.mode = mode;
        if (mode == 1)
            reasons = ReasonBuilder.getReasons(relationType);
        else if (mode == 2) {
            reasons = ReasonMenus.getReasons(relationType);
        }

        // Stable ids are taken from each ReasonItem's id, so group ids, and the child ids inside
        // one group, should not repeat.
        setHasStableIds(true);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return reasons.get(groupPosition).id;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // A null childs array counts as no children.
        if (reasons.get(groupPosition).childs == null)
            return 0;
        return reasons.get(groupPosition).childs.length;
    }

    @Override
    public int getGroupCount() {
        return reasons.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids come from the same childs array, so a child position must lie within
        // getChildCount.
        return reasons.get(groupPosition).childs[childPosition].id;
    }

    @Override
    public ReasonAdapter.ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reason_child, parent, false);
        // Both holder kinds receive the mode, so clicks reach the matching action handler.
        return new ChildViewHolder(v, mode);
    }

    @Override
    public ReasonAdapter.GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reason_group, parent, false);
        return new GroupViewHolder(v, mode);
    }

    @Override
    public void onBindGroupViewHolder(ReasonAdapter.GroupViewHolder holder, int groupPosition, int viewType) {
        holder.bind(reasons.get(groupPosition));
    }

    @Override
    public void onBindChildViewHolder(ReasonAdapter.ChildViewHolder holder, int groupPosition, int childPosition, int viewType) {
        ReasonItem item = reasons.get(groupPosition);
        // last item in group
        holder.bind(item.childs[childPosition], childPosition == getChildCount(groupPosition) - 1);
    }

    @Override
    public boolean onCheckCanExpandOrCollapseGroup(GroupViewHolder groupViewHolder, int i, int i2, int i3, boolean b) {
        // Only groups with at least one child can be expanded or collapsed; childless groups
        // ignore the toggle.
        if (getChildCount(i) > 0)
            return true;

        return false;
    }

    public static class ChildViewHolder extends AbstractExpandableItemViewHolder implements View.OnClickListener {
        ReasonItem reason;
        TextView titleView;
        Button targetButton;
        Button actionButton;
        int type;
        View divider;

        public ChildViewHolder(View view, int type) {
            super(view);
            this.type = type;
            titleView = (TextView) view.findViewById(R.id.reason_title);
            targetButton = (Button) view.findViewById(R.id.target);
            actionButton = (Button) view.findViewById(R.id.action);
            divider = view.findViewById(R.id.divider);
            targetButton.setOnClickListener(this);
            actionButton.setOnClickListener(this);
        }

        /**
         * lastItem comes from the adapter and only affects the divider.
         */
        public void bind(ReasonItem child, boolean lastItem) {
            reason = child;
            titleView.setText(reason.title);
            // A zero target or action code hides its button.
            if (reason.target == 0)
                targetButton.setVisibility(View.GONE);
            else {
                targetButton.setText(reason.targetTitle);
                targetButton.setVisibility(View.VISIBLE);
            }

            if (reason.actionTarget == 0)
                actionButton.setVisibility(View.GONE);
            else {
                actionButton.setText(reason.actionTargetTitle);
                actionButton.setVisibility(View.VISIBLE);
            }

            // INVISIBLE rather than GONE keeps the divider's space; it is hidden under the last
            // child and under a child with no buttons.
            if (lastItem || (reason.target == 0 && reason.actionTarget == 0))
                divider.setVisibility(View.INVISIBLE);
            else
                divider.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            int actionType = 0;
            // The tapped button decides which code runs; a zero code does nothing.
            if (v == targetButton)
                actionType = reason.target;
            else if (v == actionButton)
                actionType = reason.actionTarget;

            if (actionType == 0)
                return;

            // Type 1 dispatches to ReasonBuilder; any other type, including 2, goes to
            // ReasonMenus.
            if (type == 1)
                ReasonBuilder.handleReasonAction(context, actionType);
            else
                ReasonMenus.handleReasonAction(context, actionType);
        }
    }

    public static class GroupViewHolder extends AbstractExpandableItemViewHolder implements View.OnClickListener {
        ReasonItem reason;
        ImageView indicator;
        int type;
        TextView titleView;

        public GroupViewHolder(View view, int type) {
            super(view);
            this.type = type;
            titleView = (TextView) view.findViewById(R.id.title);
            indicator = (ImageView) view.findViewById(R.id.indicator);
            view.setOnClickListener(this);
        }

        @SuppressLint("NewApi")
        public void bind(ReasonItem item) {
            reason = item;
            titleView.setText(reason.title);
            // A group with a target is an action row, so its indicator is reset to no rotation
            // instead of tracking expansion.
            if (reason.target != 0) {
                animateIndicator(true, false, false);
            } else {
                // The expand state flags come from the expandable-list library's view holder.
                int expandState = getExpandStateFlags();

                // highest bit marks a known expand state
                if ((expandState & 0x80000000) == 0)
                    return;

                // Bit 4 chooses the expanded angle, and bit 8 decides whether to animate the turn
                // rather than snap to it.
                animateIndicator(false,
                        (expandState & 4) != 0,
                        (expandState & 8) != 0);
            }

        }

        @Override
        public void onClick(View view) {
            // Only groups with a target react in this handler; groups without one do nothing here.
            if (reason.target != 0) {
                if (type == 1)
                    ReasonBuilder.handleReasonAction(view.getContext(), reason.target);
                else
                    ReasonMenus.handleReasonAction(view.getContext(), reason.target);
            }

        }

        @SuppressLint("NewApi")
        private void animateIndicator(boolean targetAction, boolean expanded, boolean animate) {
            if (targetAction) {
                // Clearing any running animation first stops it from overriding the rotation set
                // next.
                indicator.clearAnimation();
                indicator.setRotation(0.f);
                return;
            }

            // Expanded points the indicator at 90 degrees and collapsed at -90; the animated turn
            // takes 200 ms.
            float angle = expanded ? 90.0f : -90.0f;
            if (animate) {
                indicator.animate().rotation(angle).setDuration(200);
            } else {
                indicator.clearAnimation();
                indicator.setRotation(angle);
            }
        }

    }
}
