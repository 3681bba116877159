package com.belromex.xshell;

/**
 * Version facts of the XShell module, shown in the session banner ("XShell [v%.5f build: %d]").
 */
public final class XShellBridge {
    private static final double VERSION = 1.0;
    private static final int BUILD = 1;

    private XShellBridge() {
    }

    public static double version() {
        return VERSION;
    }

    public static int build() {
        return BUILD;
    }

    /** Extra diagnostics of the module; off in release builds. */
    public static boolean isDebug() {
        return false;
    }
}
