/*
 * Exposes an item's priority together with its width and height as integers.
 */
package unnamed;

public interface Measurable
{
    int getPriority();
    
    int getWidth();
    
    int getHeight();
}
