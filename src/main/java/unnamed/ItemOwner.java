package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The list whose items are swiped or dragged, the callback told of a settled swipe, and their
 * running recover animations.
 */
public class ItemOwner {
    public RecyclerView recyclerView;
    public ItemTouchHelper.Callback callback;
    public final ArrayList<ItemHolder> recoverAnimations = new ArrayList<>();
}
