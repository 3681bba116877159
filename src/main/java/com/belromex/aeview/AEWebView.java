/*
 * Hosts a JavaScript code editor page inside a WebView and drives it from Java by evaluating calls
 * on the page's window.bridge object. setConfig works in one of two ways: before the page has
 * loaded, it loads the editor HTML with its placeholders filled in; after that, it sends the same
 * settings as JSON to bridge.applyConfig. Text and syntax are kept in fields first, and setSyntax
 * reaches the page through applyMode only once pageLoaded is true. Highlighting is switched off
 * whenever textLength exceeds sizeLimit. After release sets destroyed, every evaluateJavascript
 * call is dropped.
 */
package com.belromex.aeview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BridgeHelper;
import unnamed.ChromeClient;
import unnamed.ColorResolver;
import unnamed.ConfigLauncher;
import unnamed.EditorConfig;
import unnamed.JsInterface;
import unnamed.ResultCallback;
import unnamed.SearchResult;
import unnamed.UndoListener;
import unnamed.Util;
import unnamed.ValueObserver;
import unnamed.ViewClient;

public class AEWebView extends WebView {
    public Handler handler;
    public Context context;
    public EditorConfig config;
    public BridgeHelper bridgeHelper;

    public UndoListener undoListener;
    public LinearProgressIndicator progressBar;
    public ConstraintLayout textProgressBar;

    public boolean pageLoaded = false;
    public volatile boolean textChanged = false;

    public boolean destroyed = false;
    public ActionMode actionMode;

    public String fileName = null;
    public String syntax = null;
    /**
     * The character count above which highlighting is disabled. Integer.MAX_VALUE means no limit,
     * and every comparison below checks for that value first.
     */
    public int sizeLimit;
    public int textLength = 0;
    public boolean highlightEnabled = true;
    /**
     * The last content and file name given to loadText, with null replaced by an empty string.
     */
    public CharSequence text = null;
    public String currentFile = null;
    public boolean unusedFlag = false;
    public boolean syntaxPending = false;
    /** Set when text arrives before the page has loaded; the page client pushes it then. */
    public boolean pendingLoad = false;
    public boolean canUndo = false;
    public boolean canRedo = false;
    public static final int DEFAULT_FLAGS = 0;

    /**
     * The text that copyToClipboard copies. It is volatile, so a write from any thread is seen at
     * copy time.
     */
    public volatile String textBuffer = "";
    public volatile int pendingX = 0, pendingY = 0, pendingZ = 0, pendingW = 0;
    public volatile boolean updatePending = false, updateRunning = false;
    /**
     * pendingText and pendingFile are filled by pushText and read back by the page script through
     * window.AEJSInterface.
     */
    public volatile String pendingText;
    public volatile String pendingSyntax;
    public volatile String pendingMode;
    public volatile String pendingFile;
    public volatile String pendingLanguage;
    public volatile String lastText;

    public AEWebView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Shared by both constructors. sizeLimit starts unlimited, and the handler posts work to the
     * main thread, where WebView calls must run.
     */
    public final void initialize(Context context) {
        this.context = context;
        this.config = new EditorConfig();
        this.sizeLimit = Integer.MAX_VALUE;
        this.handler = new Handler(Looper.getMainLooper());
        this.bridgeHelper = new BridgeHelper(this);

        WebSettings s = getSettings();
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportMultipleWindows(false);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(false);
        s.setGeolocationEnabled(false);
        s.setDomStorageEnabled(true);
        s.setAllowContentAccess(false);
        s.setAllowFileAccess(false);
        s.setLoadsImagesAutomatically(true);
        s.setBlockNetworkImage(false);
        s.setBlockNetworkLoads(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);

        // Registered before any page is loaded, so the page scripts can reach
        // window.AEJSInterface, as the script built in pushText does.
        addJavascriptInterface(new JsInterface(this), "AEJSInterface");
        setWebViewClient(new ViewClient(this, (byte) 0));
        setWebChromeClient(new ChromeClient(this));
    }

    @Override
    public final void evaluateJavascript(String script, ValueCallback<String> callback) {
        // After release, scripts are dropped and their callbacks are never invoked. A caller that
        // waits for a result must therefore check destroyed itself, as requestSelection does.
        if (destroyed) return;
        super.evaluateJavascript(script, callback);
    }

    public void setConfig(EditorConfig config) {
        if (destroyed) return;
        this.config = config;
        this.sizeLimit = config.getSizeLimit();

        // Non-positive values fall back to defaults. For example, textSize 0 with lineHeight -2
        // gives fontSize 8 and lineHeight 1.0.
        int fontSize = config.textSize > 0 ? config.textSize : 8;
        float lineHeight = config.lineHeight <= 0 ? 1f : config.lineHeight;

        // Before the page exists, the settings are baked into the HTML by string replacement.
        // Later calls send them to the already running page instead.
        if (!pageLoaded) {
            pageLoaded = false;
            try {
                String html = Util.readEditorHtml(context)
                        .replace("AEVIEW_EDITOR_FONT_SIZE", Integer.toString(fontSize))
                        .replace("AEVIEW_EDITOR_TEXT_WRAP_LINES", Boolean.toString(this.config.wrapLines))
                        .replace("AEVIEW_EDITOR_PRINT_MARGIN", Boolean.toString(false))
                        .replace("AEVIEW_EDITOR_SOFT_TABS", Boolean.toString(true))
                        .replace("AEVIEW_EDITOR_TAB_SIZE", Integer.toString(this.config.tabSize))
                        .replace("AEVIEW_EDITOR_TEXT_LINE_HEIGHT", Float.toString(lineHeight))
                        .replace("AEVIEW_EDITOR_TEXT_TYPEFACE", this.config.fontFamily)
                        .replace("AEVIEW_EDITOR_ACTIVE_LINE", Boolean.toString(this.config.activeLine))
                        .replace("AEVIEW_EDITOR_READ_ONLY", Boolean.toString(false))
                        .replace("AEVIEW_EDITOR_SHOW_GUTTER", Boolean.toString(this.config.showGutter))
                        .replace("AEVIEW_EDITOR_SHOW_NON_PRINTING", Boolean.toString(false))
                        .replace("AEVIEW_EDITOR_DARK_MODE", Boolean.toString(this.config.darkMode));
                // The asset base URL lets the HTML refer to files in the app's assets by relative
                // path.
                loadDataWithBaseURL("file:///android_asset/", html, "text/html", null, null);
            } catch (IOException e) {
                e.getMessage();
            }
            return;
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("fontSize", fontSize);
            // Going through Float.toString keeps the short decimal form: 1.2f becomes 1.2 instead
            // of the widened double 1.2000000476837158.
            obj.put("lineHeight", Double.parseDouble(Float.toString(lineHeight)));
            obj.put("fontFamily", this.config.fontFamily.concat(", monospace"));
            obj.put("wrapLines", this.config.wrapLines);
            obj.put("showGutter", this.config.showGutter);
            obj.put("showInvisibles", false);
            obj.put("printMargin", false);
            obj.put("activeLine", this.config.activeLine);
            obj.put("readOnly", false);
            obj.put("softTabs", true);
            obj.put("tabSize", this.config.tabSize);
            obj.put("darkMode", this.config.darkMode);
            // The window.bridge guard turns the call into a no-op until the page script has
            // defined bridge.
            evaluateJavascript("if(window.bridge) { bridge.applyConfig(" + obj + "); }", null);
        } catch (JSONException e) {
            e.getMessage();
        }

        // A new limit can put already loaded text over it. For example, sizeLimit 1000 with
        // textLength 1500 switches the page to plain text. Raising the limit does not turn
        // highlighting back on here.
        if (highlightEnabled && sizeLimit != Integer.MAX_VALUE && textLength > sizeLimit) {
            highlightEnabled = false;
            evaluateJavascript("if(window.bridge) { bridge.setMode('text'); }", null);
        }
    }

    public EditorConfig getConfig() {
        return config;
    }

    public void setUndoListener(UndoListener listener) {
        this.undoListener = listener;
    }

    public void setProgressBar(LinearProgressIndicator bar) {
        this.progressBar = bar;
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setTextProgressBar(ConstraintLayout layout) {
        this.textProgressBar = layout;
        if (textProgressBar != null) {
            textProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the current syntax, because loadText overwrites syntax only when it is given a
     * non-null value.
     */
    public void setText(String text) {
        loadText(text, null, null);
    }

    /**
     * Records the text and its metadata, then hands the page work to a ConfigLauncher posted on
     * the main handler, so that work runs after this call returns.
     */
    public final void loadText(CharSequence text, String file, String syntax) {
        if (destroyed) return;
        textChanged = false;
        fileName = file;
        if (syntax != null) {
            this.syntax = syntax;
        }
        CharSequence content = text != null ? text : "";
        String filename = file != null ? file : "";
        textLength = content.length();
        // For example, with sizeLimit 500, a 500-character text is still highlighted and a
        // 501-character text is not.
        highlightEnabled = sizeLimit == Integer.MAX_VALUE || textLength <= sizeLimit;
        this.text = content;
        this.currentFile = filename;
        handler.post(new ConfigLauncher((byte) 1, this, filename, false));
    }

    /**
     * The text and file name are not put into the script source. They are held in volatile fields
     * and the page pulls them back through AEJSInterface, so arbitrary content needs no JavaScript
     * escaping.
     */
    public final void pushText(CharSequence text, String file) {
        this.pendingText = text != null ? text.toString() : "";
        this.pendingFile = file != null ? file : "";
        String mode = resolveMode();
        String js = "if(window.bridge) {" +
                "  bridge.setText({" +
                "    text: window.AEJSInterface.pullPendingText()," +
                "    file: window.AEJSInterface.pullPendingFile()," +
                "    mode: '" + mode + "'," +
                "    syntax: " + highlightEnabled +
                "  });" +
                "}";
        evaluateJavascript(js, null);
    }

    /**
     * Examples: syntax "py" gives python; syntax "none" with no file name gives text; syntax null
     * gives an empty string.
     */
    public final String resolveMode() {
        if (!TextUtils.isEmpty(syntax) && !syntax.equalsIgnoreCase("none")) {
            return toAceMode(syntax);
        }
        if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(syntax)) {
            return "text";
        }
        return "";
    }

    /**
     * Before the page has loaded, the value is only stored and syntaxPending is set.
     */
    public void setSyntax(String syntax) {
        this.syntax = syntax;
        if (!pageLoaded) {
            syntaxPending = true;
            return;
        }
        applyMode(syntax);
    }

    /**
     * Empty or "none" syntax, and text over sizeLimit, both force text mode and clear
     * highlightEnabled. Only otherwise is highlighting turned back on.
     */
    public final void applyMode(String syntax) {
        if (TextUtils.isEmpty(syntax) || syntax.equalsIgnoreCase("none")) {
            highlightEnabled = false;
            evaluateJavascript("if(window.bridge) { bridge.setMode('text'); }", null);
            return;
        }
        if (sizeLimit != Integer.MAX_VALUE && textLength > sizeLimit) {
            highlightEnabled = false;
            evaluateJavascript("if(window.bridge) { bridge.setMode('text'); }", null);
            return;
        }
        highlightEnabled = true;
        evaluateJavascript("if(window.bridge) { bridge.setMode('" + toAceMode(syntax) + "'); }", null);
    }

    /**
     * Matching ignores case through Locale.ROOT lowercasing, so "CPP" gives c_cpp and "html" gives
     * xml. Unknown names, including "none", fall back to text.
     */
    public static String toAceMode(String viewMode) {
        if (TextUtils.isEmpty(viewMode)) return "text";
        String lower = viewMode.toLowerCase(Locale.ROOT);
        switch (lower) {
            case "c": case "cpp": case "c++": return "c_cpp";
            case "cs": case "csharp": return "csharp";
            case "java": return "java";
            case "scala": return "scala";
            case "dart": return "dart";
            case "coffee": case "coffeescript": return "coffee";
            case "js": case "javascript": return "javascript";
            case "json": return "json";
            case "xml": case "html": return "xml";
            case "yml": case "yaml": return "yaml";
            case "py": case "python": return "python";
            case "rb": case "ruby": return "ruby";
            case "go": case "golang": return "golang";
            case "rs": case "rust": return "rust";
            case "lua": return "lua";
            case "pl": case "perl": return "perl";
            case "hs": case "haskell": return "haskell";
            case "php": return "php";
            case "sh": case "bash": return "sh";
            case "sql": return "sql";
            case "css": return "css";
            default: return "text";
        }
    }

    public void setTextChanged(boolean changed) {
        this.textChanged = changed;
    }

    /**
     * The page reports its undo and redo state; the listener is told only when it changed.
     */
    public final void updateUndoState(boolean newCanUndo, boolean newCanRedo) {
        if (newCanUndo != canUndo || newCanRedo != canRedo) {
            canUndo = newCanUndo;
            canRedo = newCanRedo;
            if (undoListener != null) {
                undoListener.onUndoStateChanged();
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Closes any open selection action mode so it does not outlive the detached view.
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * When destroyed, the observer gets SearchResult(0, 0) at once, because evaluateJavascript
     * would never answer. Otherwise the script is guarded by window.bridge, with [0, 0] as the
     * alternative.
     */
    public final void requestSelection(String js, ValueObserver callback) {
        if (destroyed) {
            if (callback != null) callback.deliver(new SearchResult(0, 0));
            return;
        }
        evaluateJavascript(ColorResolver.format("window.bridge ? ", js, " : [0, 0]"), new ResultCallback(callback, (byte) 1));
    }

    public final void copyToClipboard() {
        String source = textBuffer;
        // A UTF-16 unit takes at most 3 UTF-8 bytes, so text under 0x40000 (262144) units needs at
        // most 786432 bytes. That always fits the buffer, so such text is copied unchanged.
        boolean tooLong = source != null && source.length() >= 0x40000;
        String content = textBuffer;

        // Large texts are cut down to what fits into the UTF-8 byte budget
        if (tooLong) {
            if (content == null || content.length() == 0) {
                content = "";
            } else {
                byte[] bytes = new byte[0xC8000];
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                CharBuffer input = CharBuffer.wrap(content);
                CharsetEncoder encoder =
                        StandardCharsets.UTF_8.newEncoder()
                                .onMalformedInput(CodingErrorAction.REPLACE)
                                .onUnmappableCharacter(CodingErrorAction.REPLACE);
                // Passing endOfInput as true treats the whole text as one input. Malformed
                // surrogates are encoded as replacement bytes instead of raising errors.
                CoderResult result = encoder.encode(input, buffer, true);
                // Overflow means the 0xC8000 (819200) byte buffer filled, and input.position()
                // counts the chars encoded. For example, 300000 three-byte characters keep the
                // first 273066 (819200 / 3, rounded down).
                if (result.isOverflow()) {
                    content = content.subSequence(0, input.position()).toString();
                }
            }
        }

        try {
            ClipboardManager cm =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", content);
            cm.setPrimaryClip(clip);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Runs once, guarded by destroyed. Pending handler work such as a posted ConfigLauncher is
     * cancelled and the view is removed from its parent before WebView.destroy frees the page.
     */
    public final void release() {
        if (destroyed) return;
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(AEWebView.this);
        }
        destroy();
    }

    /**
     * The constructor used when inflating from layout XML. Its setup matches the single-argument
     * constructor.
     */
    public AEWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
}
