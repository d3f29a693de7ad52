/*
 * Connects AuthUsernameSetFragment to its inflated layout. It looks up each required view by id
 * and stores it in the fragment's fields, wires the save button to register through a debouncing
 * listener, and reads the chip colour and text size from resources. ButterKnife.bind in
 * onCreateView creates it. unbind, called from onDestroyView, clears every field and the listener,
 * so the fragment holds no views once its view is gone.
 */
package com.renlevik.app.fragment.auth;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class AuthUsernameSetFragment_ViewBinding implements Unbinder {
    private AuthUsernameSetFragment target;

    /**
     * Kept only so unbind can detach the click listener from the save button.
     */
    private View sourceView;

    public AuthUsernameSetFragment_ViewBinding(final AuthUsernameSetFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field in the error raised when the view is missing or
        // has the wrong type.
        target.usernameInput = Utils.findRequiredViewAsType(source, R.id.field, "field 'usernameInput'", EditText.class);
        target.suggestionLayout = Utils.findRequiredView(source, R.id.suggestionLayout, "field 'suggestionLayout'");
        target.suggestionsTitle = Utils.findRequiredViewAsType(source, R.id.suggestionsTitle, "field 'suggestionsTitle'", TextView.class);
        target.suggestions = Utils.findRequiredViewAsType(source, R.id.suggestions, "field 'suggestions'", LinearLayout.class);
        target.sugestionsScrollView = Utils.findRequiredViewAsType(source, R.id.sugestionsScrollView, "field 'sugestionsScrollView'", HorizontalScrollView.class);
        view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'register'");
        target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
        sourceView = view;
        // The debouncing listener drops clicks that follow too closely on another, so a quick
        // double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();


        target.renlevikAlternative = ContextCompat.getColor(context, R.color.renlevik_alternative);

        // The value is in whole pixels, matching the fragment's use of COMPLEX_UNIT_PX.
        target.textSizeLarge = res.getDimensionPixelSize(R.dimen.text_size_large);
    }

    @Override
    public void unbind() {
        AuthUsernameSetFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.usernameInput = null;
        target.suggestionLayout = null;
        target.suggestionsTitle = null;
        target.suggestions = null;
        target.sugestionsScrollView = null;
        target.save = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
