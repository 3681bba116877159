/*
 * Static checks on the running environment, each returning a boolean. isHookDetected scans the
 * current and main thread stacks for specific frames. loadNativeLibrary and containsBlockedPackage
 * share the encrypted "res" flag: a successful load sets it, and once set the package scan is
 * skipped. isSignatureMismatch hashes the package name with SHA-256 and compares the hex result to
 * the fixed string from getAuf.
 */
package com.belromex.qute;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.belromex.autodafe.AutodafeBridge;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import unnamed.EncryptedPrefs;
import unnamed.PackageUtils;

public class Class {
    public static boolean isHookDetected() {
        // Two stacks are checked: the calling thread's, captured through a new Exception, and the
        // main looper thread's.
        StackTraceElement[] currentTrace = new Exception().getStackTrace();
        StackTraceElement[] mainTrace = Looper.getMainLooper().getThread().getStackTrace();
        return hasHookFrames(currentTrace) || hasHookFrames(mainTrace);
    }

    public static boolean hasHookFrames(StackTraceElement[] elements) {
        // Every ZygoteInit frame is counted, and the method returns true as soon as the count
        // reaches two.
        int zygoteCount = 0;
        for (StackTraceElement element : elements) {
            if (element.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                zygoteCount++;
            }
            // Each check needs both the class and the method name to match, and any single match
            // returns true immediately.
            if (element.getClassName().equals("com.saurik.substrate.MS$2") &&
                    element.getMethodName().equals("invoked")) {
                return true;
            }
            if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") &&
                    element.getMethodName().equals("main")) {
                return true;
            }
            if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") &&
                    element.getMethodName().equals("handleHookedMethod")) {
                return true;
            }
            if (zygoteCount == 2) {
                return true;
            }
        }

        return false;
    }

    public static void loadNativeLibrary() {
        // Names are tried in order; the first successful load sets "res" and stops, and if every
        // load fails nothing is stored.
        final String[] libs = {"a", "sigplus"};
        for (final String lib : libs) {
            try {
                System.loadLibrary(lib);
            } catch (UnsatisfiedLinkError ignored) {
                continue;
            }
            EncryptedPrefs.putBooleanPref("res", true);
            return;
        }
    }

    public static boolean isSignatureMismatch() {
        try {
            // The package name is encoded as UTF-8, and the buffer's remaining bytes are copied
            // into an array for the digest.
            ByteBuffer buffer = StandardCharsets.UTF_8.encode(AutodafeBridge.instance().getPackageName());
            byte[] buf = new byte[buffer.remaining()];
            buffer.get(buf);
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(buf);
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, and single digits get a
                // leading zero: -1 gives "ff" and 10 gives "0a", so 32 digest bytes make 64 hex
                // characters.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            String hash = hexString.toString();
            // Only an exact match with getAuf returns false; any exception falls through to the
            // final return true.
            return TextUtils.isEmpty(hash) || !getAuf().equals(hash);
        } catch (Exception e) {
            e.toString();
        }
        return true;
    }

    public static boolean containsBlockedPackage() {
        String[] packages = {
                "NjIzMzVmYWE5MmFjMTA3OTVmYTQwNTM5NGUwNDQ4YjQ0NDA3OTljNg==",
                "NTgzNzY2MTlmMmNkZmIwMmQ4NzIyZTQwZTFkNTEwM2E1YzZmYjczMg==",
                "Mzc0NGE5NTRiMmE5Y2NhYWJiN2E4OGViMzYzZGRlNzZmNGRkZjBjNA=="
        };
        // A stored true skips the scan entirely.
        if (EncryptedPrefs.getBooleanPref("res", false)) {
            return true;
        }
        try {
            Set<String> blockedPackages = new HashSet<>();
            for (String item : packages) {
                // Each entry is Base64-decoded and upper-cased with Locale.ROOT. Installed names
                // are compared as returned, so a name matches only if it equals the upper-cased
                // form exactly.
                blockedPackages.add(new String(Base64.decode(item, Base64.DEFAULT)).toUpperCase(Locale.ROOT));
            }
            ArrayList installedPackages = PackageUtils.getInstalledPackages(AutodafeBridge.instance(), AutodafeBridge.instance().getPackageName());
            for (Object item : installedPackages) {
                // A match returns false, any Throwable during the scan also returns false, and no
                // match returns true.
                if (blockedPackages.contains((String) item)) {
                    return false;
                }
            }
        } catch (Throwable error) {
            error.toString();
            return false;
        }
        return true;
    }

    /**
     * The fixed value is 64 lowercase hex characters, the same form the loop in
     * isSignatureMismatch produces.
     */
    private static String getAuf() {
        return "d471433019ddb64eb15b1f47573aabff141948c0e3f6667bc13cdb48e9437da7";
    }
}
