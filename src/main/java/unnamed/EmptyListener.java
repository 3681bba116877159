/*
 * Memberless final implementation of yads.nv1; it adds no behavior itself.
 */
package unnamed;

public final class EmptyListener implements yads.nv1 {
}
