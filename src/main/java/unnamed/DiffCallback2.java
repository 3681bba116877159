/*
 * Compares two list items by identity and by content; subclasses supply both checks, and the
 * change payload defaults to null.
 */
package unnamed;

public abstract class DiffCallback2 {
   public Object getChangePayload(Object oldItem, Object newItem) {
      return null;
   }

   public abstract boolean areContentsTheSame(Object oldItem, Object newItem);

   public abstract boolean areItemsTheSame(Object oldItem, Object newItem);
}
