package unnamed;

import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Kept in a field's tag by ActivityUtils.setFieldError: once the user edits the field, the error
 * look set there (hint text, red colours, error end icon) is undone and the layout's own look
 * comes back.
 */
public final class FieldErrorWatcher implements TextWatcher {
    public final TextInputLayout layout;
    public boolean errorShown;
    private final CharSequence hint;
    private final ColorStateList hintColor;
    private final boolean expandedHint;
    private final int endIconMode;
    private final int strokeColor;

    public FieldErrorWatcher(TextInputLayout layout) {
        this.layout = layout;
        this.hint = layout.getHint();
        this.hintColor = layout.getDefaultHintTextColor();
        this.expandedHint = layout.isExpandedHintEnabled();
        this.endIconMode = layout.getEndIconMode();
        this.strokeColor = layout.getBoxStrokeColor();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!errorShown) {
            return;
        }
        errorShown = false;
        layout.setHint(hint);
        layout.setDefaultHintTextColor(hintColor);
        layout.setExpandedHintEnabled(expandedHint);
        layout.setBoxStrokeColorStateList(ColorStateList.valueOf(strokeColor));
        layout.setEndIconMode(endIconMode);
    }
}
