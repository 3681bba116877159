package unnamed;

import java.util.List;

/**
 * The list behind a repeated proto field.
 */
public interface ProtoList extends List {
}
