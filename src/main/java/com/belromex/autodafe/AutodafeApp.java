/*
 * Loads the native library autodafe, first with System.loadLibrary. If that fails with
 * UnsatisfiedLinkError, it re-links: it removes stale copies from the app's private lib directory,
 * looks up a zip entry for the library for the device ABIs, extracts it with retries and loads it
 * by absolute path. A HistoryStore instance keeps loaded names in its loaded set, and progress is
 * written through HistoryStore.log. A lookup or extraction throwable is rethrown unchecked, but
 * only after the zip has been closed.
 */
package com.belromex.autodafe;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belromex.qute.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.ActionHolder;
import unnamed.HistoryStore;
import unnamed.JsBridge;
import unnamed.LibraryFileFilter;
import unnamed.NativeLoadException;

public class AutodafeApp extends Application {
    /**
     * Holds the last App passed to loadNativeLibrary. The assignment compiles only because App
     * extends AutodafeApp.
     */
    private static AutodafeApp context;

    /**
     * Runs file and zip I/O on the calling thread, with up to five extraction attempts.
     */
    public static void loadNativeLibrary(App context) {
        AutodafeApp.context = context;
        HistoryStore loader = new HistoryStore((byte) 17);
        HistoryStore.log("Beginning load of %s...", "autodafe");
        HashSet loaded = (HashSet) loader.loaded;
        if (loaded.contains("autodafe")) {
            HistoryStore.log("%s already loaded previously!", "autodafe");
        } else {
            InputStream in_ = null;
            ActionHolder holder = null;
            try {
                // When this succeeds, no files are touched.
                System.loadLibrary("autodafe");
                loaded.add("autodafe");
                HistoryStore.log("%s (%s) was loaded normally!", "autodafe", null);
            } catch (UnsatisfiedLinkError exc) {
                HistoryStore.log("Loading the library normally failed: %s", Log.getStackTraceString(exc));
                Object exceptions = null;
                HistoryStore.log("%s (%s) was not loaded normally, re-linking...", "autodafe", exceptions);
                File outFile = loader.libraryFile(context);
                boolean extracted = false;
                // Any earlier extracted copy is removed first, so extraction and cleanup run on
                // every re-link.
                outFile.delete();
                if (!outFile.exists()) {
                    File outDir = context.getDir("lib", 0);
                    File libraryFile = loader.libraryFile(context);
                    String mappedName = System.mapLibraryName("autodafe");
                    // Deletes files that LibraryFileFilter accepts for the mapped name
                    // (libautodafe.so on Android), except the target path itself.
                    File[] filesToRemove = outDir.listFiles(new LibraryFileFilter(mappedName));
                    if (filesToRemove != null) {
                        for (File file : filesToRemove) {
                            String otherPath = file.getAbsolutePath();
                            String target = libraryFile.getAbsolutePath();
                            if (!otherPath.equals(target)) {
                                file.delete();
                            }
                        }
                    }

                    // SUPPORTED_ABIS is used when it is non-empty. Otherwise the older CPU_ABI
                    // field is used, plus CPU_ABI2 only if it is non-empty.
                    String[] abiList = Build.SUPPORTED_ABIS;
                    if (abiList.length <= 0) {
                        String cpuAbi = Build.CPU_ABI;
                        String cpuAbi2 = Build.CPU_ABI2;
                        abiList = TextUtils.isEmpty(cpuAbi2) ? new String[]{cpuAbi} : new String[]{cpuAbi, cpuAbi2};
                    }

                    String mappedName2 = System.mapLibraryName("autodafe");
                    Throwable throwable = null;

                    // A throwable from the lookup is held so that closing the zip below still runs
                    // before it is rethrown.
                    try {
                        holder = JsBridge.findLibraryEntry(context, abiList, mappedName2);
                    } catch (Throwable th) {
                        throwable = th;
                    }

                    if (holder != null) {
                        int i = 0;
                        ZipFile zip = (ZipFile) holder.zipFile;

                        // Up to five extraction attempts; I/O failures retry
                        do {
                            // attempt is the 1-based count. Once i reaches 5, the loop exits with
                            // extracted still false.
                            int attempt = i + 1;
                            if (i >= 5) {
                                break;
                            }

                            FileOutputStream out = null;

                            try {
                                HistoryStore.log("Found %s! Extracting...", mappedName2);
                                // If the file neither exists nor can be created, nothing is copied
                                // and the pass counts as a failed attempt.
                                if (outFile.exists() || outFile.createNewFile()) {
                                    in_ = zip.getInputStream((ZipEntry) holder.entry);
                                    out = new FileOutputStream(outFile);
                                    byte[] buffer = new byte[4096];
                                    long size = 0L;

                                    while (true) {
                                        int count = in_.read(buffer);
                                        if (count == -1) {
                                            out.flush();
                                            out.getFD().sync();
                                            long fileSize = outFile.length();
                                            // The copy counts only if the bytes written equal the
                                            // file length after sync. A mismatch ends this
                                            // attempt, and the loop retries.
                                            if (size == fileSize) {
                                                extracted = true;
                                                break;
                                            }
                                            break;
                                        }

                                        out.write(buffer, 0, count);
                                        size += (long) count;
                                    }
                                }
                            } catch (IOException exc2) {
                                // An I/O error only marks the attempt as failed, so the loop tries
                                // again.
                                extracted = false;
                            } catch (Throwable t) {
                                // Any other throwable stops retrying and is rethrown once the zip
                                // is closed.
                                throwable = t;
                                break;
                            } finally {
                                // Both streams are closed after every attempt, successful or not,
                                // and set to null so a later attempt never closes them twice.
                                JsBridge.closeQuietly(in_);
                                JsBridge.closeQuietly(out);
                                in_ = null;
                                out = null;
                            }

                            if (extracted) {
                                // Read and execute permissions are granted to everyone because
                                // ownerOnly is false. Write permission is given only to the owner.
                                outFile.setReadable(true, false);
                                outFile.setExecutable(true, false);
                                outFile.setWritable(true);
                                break;
                            }

                            i = attempt;
                        } while (!extracted);
                        // Removes the partial file left by failed attempts.
                        if (!extracted) {
                            outFile.delete();
                        }
                    } else if (throwable == null) {
                        // With no entry and no lookup error, a NativeLoadException is built from
                        // the mapped name, the ABIs and the entries JsBridge lists (or the listing
                        // error's text), and captured as throwable.
                        String[] entries = null;

                        try {
                            try {
                                entries = JsBridge.listEntries(context, mappedName2);
                            } catch (Exception exc3) {
                                entries = new String[]{exc3.toString()};
                            }

                            throw new NativeLoadException(mappedName2, abiList, entries);
                        } catch (Throwable t) {
                            throwable = t;
                        }
                    }

                    // The zip is closed whether or not extraction succeeded. A failure to close it
                    // is ignored.
                    if (holder != null) {
                        try {
                            ((ZipFile) holder.zipFile).close();
                        } catch (IOException ioe) {
                        }
                    }

                    if (throwable != null) {
                        // The throw keyword lets the compiler treat this branch as ending.
                        // sneakyThrow itself always throws.
                        throw sneakyThrow(throwable);
                    }
                }

                String path = outFile.getAbsolutePath();
                // System.load needs an absolute file name, which is why getAbsolutePath is used.
                System.load(path);
                loaded.add("autodafe");
                HistoryStore.log("%s (%s) was re-linked!", "autodafe", exceptions);
            }
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged.
        throw (T) thrown;
    }
}
