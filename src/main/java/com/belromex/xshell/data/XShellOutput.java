/*
 * Immutable pair of an exit code and output text; the byte-array constructor decodes with the
 * platform's default charset, and toString renders both on two lines.
 */
package com.belromex.xshell.data;

public class XShellOutput {
    public final int exitCode;
    public final String output;

    public XShellOutput(final byte[] output, final int exitCode) {
        this.exitCode = exitCode;
        this.output = new String(output);
    }

    public XShellOutput(final String output, final int exitCode) {
        this.exitCode = exitCode;
        this.output = output;
    }

    @Override
    public final String toString() {
        return "Code: " + exitCode + "\nOutput: " + output;
    }
}
