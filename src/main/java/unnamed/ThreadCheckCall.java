/*
 * Binds a ThreadChecker receiver to one of its two checks, chosen by kind, so invoke can run that
 * check later and return its boolean result boxed as an Object.
 */
package unnamed;

/**
 * A bound call to one of ThreadChecker's checks (kind 0: isBackgroundThread, 1: isBlockingThread).
 */
public final class ThreadCheckCall {
    public final Object receiver;
    public final String name;
    public final byte kind;

    public ThreadCheckCall(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        this.receiver = receiver;
        this.name = name;
        this.kind = kind;
    }

    public Object invoke() {
        // Kind 0 runs isBackgroundThread; every other kind runs isBlockingThread.
        ThreadChecker checker = (ThreadChecker) receiver;
        return kind == 0 ? checker.isBackgroundThread() : checker.isBlockingThread();
    }
}
