package com.belromex.dirdialog;

/**
 * Text read by DirDialogFiles: the decoded data, its size in chars and the charset used.
 */
public class TextLoaderResult {
    private final String data;
    private final long size;
    private final String encoding;

    public TextLoaderResult(String data, long size, String encoding) {
        this.data = data;
        this.size = size;
        this.encoding = encoding;
    }

    public String getData() {
        return data;
    }

    public long getSize() {
        return size;
    }

    public String getEncoding() {
        return encoding;
    }
}
