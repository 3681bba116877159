package unnamed;

import androidx.activity.OnBackPressedCallback;

/**
 * Back press on the onboarding and offer screens (0 board, 1 permissions, 2 premium, 3 rate, 4
 * social proof): the press is taken and ignored, so these screens close only through their own
 * buttons.
 */
public final class IgnoredBackPressedCallback extends OnBackPressedCallback {
    public final byte kind;

    public IgnoredBackPressedCallback(byte kind, boolean enabled) {
        super(enabled);
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
    }
}
