/*
 * Maps any object to an integer score.
 */
package unnamed;

public interface Scorer {
    int score(final Object obj);
}
