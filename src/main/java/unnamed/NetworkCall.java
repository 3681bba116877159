/*
 * Cloneable call with two ways to run: enqueue, which takes a callback, or execute, which returns
 * a u02.
 */
package unnamed;

public interface NetworkCall extends Cloneable
{
    void enqueue(final com.vungle.ads.internal.network.l callback);
    
    u02 execute();
}
