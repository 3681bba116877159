package unnamed;

/**
 * How an AEView shows its text: a plain highlighted text view or the web editor page.
 */
public enum ViewMode {
    AEVIEW_MODE_TEXT,
    AEVIEW_MODE_WEB
}
