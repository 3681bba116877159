package unnamed;

/**
 * Settings of the web editor page (AEWebView).
 */
public class WebConfig extends EditorConfig {
}
