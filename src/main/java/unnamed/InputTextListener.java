package unnamed;

import android.text.Editable;

/**
 * Hears every text or selection change of an XShellInputView.
 */
public interface InputTextListener extends TextChangeListener {
    void updateClearButton(Editable text);
}
