/*
 * Header row of the group info list, which binds its views with ButterKnife in the constructor.
 * The action methods only post events and leave the handling to subscribers; copyGroupLink is the
 * one method that acts itself, copying text to the clipboard.
 */
package com.renlevik.app.holder;

import com.renlevik.app.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.renlevik.app.event.GroupInfoEvent;
import com.renlevik.app.util.TextFormatUtils;

import de.greenrobot.event.EventBus;

/**
 * Views of the group info header; each click goes out as a GroupInfoEvent.
 */
public class GroupInfoHeaderVH extends RecyclerView.ViewHolder {
    TextView members;

    TextView description;

    ConstraintLayout addAdmin;

    TextView addAdminText;

    ImageView image;

    TextView name;

    ConstraintLayout leaveDelete;

    ImageView leaveDeleteIcon;

    TextView leaveDeleteText;

    TextView mediaText;

    TextView notifsSettingText;

    TextView notifsState;

    SwitchCompat notifsSwitch;

    /**
     * Text appended after the group name by copyGroupLink.
     */
    String groupInRenlevik;

    public void edit() {
        EventBus.getDefault().post(new GroupInfoEvent.EditInfo());
    }

    /**
     * Copies the group's name with the "group in Renlevik" line, for sharing.
     */
    public void copyGroupLink() {
        // Uses the name as currently displayed, e.g. the name "Hikers" gives "Hikers " followed by
        // groupInRenlevik; R.string.link_copied is passed along as a string resource id.
        TextFormatUtils.copyToClipboard(itemView.getContext(), name.getText() + " " + groupInRenlevik, R.string.link_copied);
    }

    protected void addAdminPressed(){
        EventBus.getDefault().post(new GroupInfoEvent.EditAdmins());
    }

    public void leaveDeleteGroup() {
        EventBus.getDefault().post(new GroupInfoEvent.LeaveOrDelete());
    }

    public void toggleMute(){
        EventBus.getDefault().post(new GroupInfoEvent.ToggleMute());
    }

    public void mediaRootClicked(){
        EventBus.getDefault().post(new GroupInfoEvent.OpenMedias());
    }

    /**
     * The image view's tag holds the path of the group image.
     */
    public void openGroupImage(View img){
        // The tag must be a String or null; any other tag type makes the cast throw
        // ClassCastException.
        EventBus.getDefault().post(new GroupInfoEvent.GroupImageClicked((String) img.getTag()));
    }

    public GroupInfoHeaderVH(View itemView) {
        super(itemView);
        // ButterKnife.bind here sets the fields above before any action method reads them.
        ButterKnife.bind(this, itemView);
    }
}
