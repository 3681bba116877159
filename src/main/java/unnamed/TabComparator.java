package unnamed;

import java.util.Comparator;

/**
 * Kind 5: sessions in the order their tabs were numbered, then by creation time.
 */
public final class TabComparator implements Comparator<AppSession> {
    public final byte kind;

    public TabComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(AppSession a, AppSession b) {
        if (a.tabNumber != b.tabNumber) {
            return Integer.compare(a.tabNumber, b.tabNumber);
        }
        return Long.compare(a.createdAt, b.createdAt);
    }
}
