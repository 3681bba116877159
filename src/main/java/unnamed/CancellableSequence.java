/*
 * A transformer that can be cancelled with a cause and iterated.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableSequence extends Transformer {

    void cancel(CancellationException cancellationException);

    er iterator();

    ou KEY = ou.a;
}
