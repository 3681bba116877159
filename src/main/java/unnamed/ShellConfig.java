package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How a shell or a one-off command runs: the command (shellCommand), its folder (homeDir) and
 * extra environment ("K=V" entries), root, how output is read (charset, bufferSize, readMode,
 * readDelay after each chunk) and the time limit (timeoutMs, 0 = none). displayMode 2 is the
 * interactive terminal (banner, prompt, coloured errors); 1 is a plain command run.
 */
public final class ShellConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String tag;
    public final int displayMode;
    public final boolean root;
    public long timeoutMs = 0L;
    public int readDelay = 0;
    public String charset = "UTF-8";
    public int bufferSize = 8192;
    /** 1 single bytes, 2 raw byte chunks, 3 decoded text (ShellSession.readOutput). */
    public int readMode = 3;
    public String shellCommand = "sh";
    public String homeDir;
    public String banner;
    public boolean verbose = true;
    public List<String> environment = new ArrayList<>();

    public ShellConfig(String tag, int displayMode, boolean root) {
        this.tag = tag;
        this.displayMode = displayMode;
        this.root = root;
    }
}
