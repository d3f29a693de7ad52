package com.renlevik.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the group info header; the click methods are only declared here.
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

    String groupInRenlevik;

    public void edit() {
        // Every handler method throws a NullPointerException if it is called on this class itself.
        throw null;
    }

    public void copyGroupLink() {
        throw null;
    }

    protected void addAdminPressed(){
        throw null;
    }

    public void leaveDeleteGroup() {
        throw null;
    }

    public void toggleMute(){
        throw null;
    }

    public void mediaRootClicked(){
        throw null;
    }

    public void openGroupImage(View img){
        throw null;
    }

    /**
     * Passing null to the RecyclerView.ViewHolder constructor throws, so this constructor cannot
     * create a working instance.
     */
    protected GroupInfoHeaderVH() {
        super(null);
    }
}
