package unnamed;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

/** The MD5 digest that BackgroundTask kind 23 creates off the main thread; latch opens once it has tried. */
public final class DigestState {
    public static volatile MessageDigest digest;
    public static final CountDownLatch latch = new CountDownLatch(1);
}
