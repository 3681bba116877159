package com.belromex.dirdialog;

/**
 * Callback of DirDialogFiles.openTextFile / saveTextFile. All methods are called on the worker
 * thread: OnStart first, then OnResult or OnError.
 */
public interface TextLoaderCallback {
    void OnStart();

    void OnResult(TextLoaderResult result);

    void OnError(TextLoaderStatus status, String message);
}
