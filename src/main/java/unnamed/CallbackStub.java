package unnamed;

/**
 * The error side of a subscription that SwitchRunnable's default kind makes; kind 26 drops the
 * error, leaving the subscription's reference empty.
 */
public final class CallbackStub {
    public final byte kind;

    public CallbackStub(byte kind) {
        this.kind = kind;
    }

    public void onError(Throwable error) {
    }
}
