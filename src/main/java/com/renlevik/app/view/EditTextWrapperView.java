package com.renlevik.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text field wrapped in a layout: the forms reach the field through get() and read its text as
 * a String. The layout's android:hint, android:inputType and android:imeOptions go to the field.
 */
public class EditTextWrapperView extends FrameLayout {

    /**
     * The order fixes the TypedArray indices read below: 0 is the hint, 1 the input type, 2 the
     * IME options.
     */
    private static final int[] FIELD_ATTRS = {android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions};

    EditText editText;

    public EditTextWrapperView(Context context) {
        this(context, null);
    }

    public EditTextWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        // Built from code there are no attributes, and the field keeps the EditText defaults.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, FIELD_ATTRS);
            editText.setHint(a.getText(0));
            // Without android:inputType the field is plain text; without android:imeOptions it
            // asks for no IME action.
            editText.setInputType(a.getInt(1, InputType.TYPE_CLASS_TEXT));
            editText.setImeOptions(a.getInt(2, EditorInfo.IME_NULL));
            a.recycle();
        }
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText get() {
        return editText;
    }

    public String getText() {
        // An empty field gives "", never null.
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    public void setFilters(InputFilter[] filters) {
        // Replaces every filter the field had, including any length limit.
        editText.setFilters(filters);
    }
}
