package unnamed;

public final class StatefulWrapper extends StateWrapperBase {
    public StatefulWrapper(WrappedDelegate nTCipher) {
        super(nTCipher);
    }

    @Override
    public final boolean isStateful() {
        return true;
    }
}
