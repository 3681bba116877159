package com.belromex.dirdialog;

/**
 * Outcome of a text load or save. Callers match IO_ERROR by ordinal 1 and FILE_NOT_FOUND by
 * ordinal 3, so the order is fixed.
 */
public enum TextLoaderStatus {
    OK, IO_ERROR, STORAGE_ERROR, FILE_NOT_FOUND, FILE_TOO_BIG
}
