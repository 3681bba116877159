package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders script entries by their index in the saved custom order ("app_qs_order"); names not in
 * it go last, by name.
 */
public final class OrderComparator implements Comparator {
    public final ArrayList order;
    public final byte kind;

    public OrderComparator(ArrayList order, byte kind) {
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        String nameA = ((ScriptEntry) a).command.name;
        String nameB = ((ScriptEntry) b).command.name;
        int indexA = this.order.indexOf(nameA);
        int indexB = this.order.indexOf(nameB);
        if (indexA < 0) indexA = Integer.MAX_VALUE;
        if (indexB < 0) indexB = Integer.MAX_VALUE;
        if (indexA != indexB) {
            return Integer.compare(indexA, indexB);
        }
        return String.CASE_INSENSITIVE_ORDER.compare(nameA, nameB);
    }
}
