/*
 * A background task whose only work is setting b.d to null; it returns null.
 */
package unnamed;

public final class ResetTask extends os5 {
    public ResetTask(CodecWrapper codecWrapper) {
        super(codecWrapper);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        b.d = null;
        return null;
    }
}
