/*
 * Looks up each view of the edit profile layout by id and assigns it to the matching field of
 * EditProfileActivity, failing when a required view is absent. It also wires the back button to
 * the activity's onBackPressed. unbind undoes this by nulling those fields and the click listener,
 * and can succeed only once per binding.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.widget.TextView;

import com.renlevik.app.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditProfileActivity_ViewBinding implements Unbinder {
    private EditProfileActivity target;

    private View backButton;

    public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.images = Utils.findRequiredView(source, R.id.images, "field 'images'");
        target.basicInfoLabel = Utils.findRequiredViewAsType(source, R.id.basic_info_label, "field 'basicInfoLabel'", TextView.class);
        target.basicInfoCard = Utils.findRequiredView(source, R.id.basic_information_card, "field 'basicInfoCard'");
        target.aboutMeLabel = Utils.findRequiredViewAsType(source, R.id.about_me_label, "field 'aboutMeLabel'", TextView.class);
        target.aboutMeCard = Utils.findRequiredView(source, R.id.about_me_card, "field 'aboutMeCard'");
        target.informationCard = Utils.findRequiredView(source, R.id.information_card, "field 'informationCard'");
        target.hobbiesLabel = Utils.findRequiredViewAsType(source, R.id.hobbies_label, "field 'hobbiesLabel'", TextView.class);
        target.hobbiesCard = Utils.findRequiredView(source, R.id.hobbies_card, "field 'hobbiesCard'");
        view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackPressed'");
        backButton = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap calls onBackPressed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        EditProfileActivity target = this.target;
        // A second call throws because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.images = null;
        target.basicInfoLabel = null;
        target.basicInfoCard = null;
        target.aboutMeLabel = null;
        target.aboutMeCard = null;
        target.informationCard = null;
        target.hobbiesLabel = null;
        target.hobbiesCard = null;


        // Removing the listener drops the reference to the activity that the back button held
        // through it.
        backButton.setOnClickListener(null);
        backButton = null;

    }
}
