package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The list whose items are swiped or dragged, and their running recover animations. */
public class ItemOwner {
    public RecyclerView recyclerView;
    public final ArrayList<ItemHolder> recoverAnimations = new ArrayList<>();
}
