package unnamed;

/**
 * Listens to an XShellInputView's text (setTextListener); the view calls it as an
 * InputTextListener.
 */
public interface TextChangeListener {
}
