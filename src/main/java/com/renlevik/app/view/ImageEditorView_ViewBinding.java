/*
 * Connects an ImageEditorView to its inflated layout by assigning the cropper and overlay fields
 * and attaching debounced click handlers to the fit button and both rotate buttons; unbind
 * reverses all of it. ButterKnife.bind in the editor's constructors creates this object, so every
 * id looked up here must exist in view_image_editor.
 */
package com.renlevik.app.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenchtose.nocropper.CropperView;
import com.renlevik.app.R;

public class ImageEditorView_ViewBinding implements Unbinder {
    private ImageEditorView target;
    /**
     * Button views are kept only so unbind can remove their listeners.
     */
    private View fitImageRoot;
    private View rotateLeftRoot;
    private View rotateRightRoot;

    public ImageEditorView_ViewBinding(final ImageEditorView target, View source) {
        this.target = target;
        View view;
        // The findRequired lookups throw when an id is missing, so a wrong layout fails here
        // rather than later with a null field.
        target.cropImage = Utils.findRequiredViewAsType(source, R.id.crop_image, "field 'cropImage'", CropperView.class);
        target.SelectedView = Utils.findRequiredView(source, R.id.cover_selected_view, "field 'SelectedView'");
        view = Utils.findRequiredView(source, R.id.cover_fit_root, "method 'fitImage'");
        this.fitImageRoot = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not fit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.fitImage();
            }
        });
        // Both rotate buttons call the same method with the clicked view, and
        // ImageEditorView.rotate tells them apart by id.
        view = Utils.findRequiredView(source, R.id.rotate_left_root, "method 'rotate'");
        this.rotateLeftRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rotate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rotate_right_root, "method 'rotate'");
        this.rotateRightRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rotate(v);
            }
        });
    }

    @Override
    public void unbind() {
        ImageEditorView target = this.target;
        if (target != null) {
            this.target = null;
            target.cropImage = null;
            target.SelectedView = null;
            this.fitImageRoot.setOnClickListener(null);
            this.fitImageRoot = null;
            this.rotateLeftRoot.setOnClickListener(null);
            this.rotateLeftRoot = null;
            this.rotateRightRoot.setOnClickListener(null);
            this.rotateRightRoot = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
