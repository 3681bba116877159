/*
 * Concrete ScopeBase that hands its owner and int argument unchanged to the superclass.
 */
package unnamed;

public final class BoundScopeImpl extends ScopeBase {
    public BoundScopeImpl(ScopeOwner owner, int i) {
        super(owner, i);
    }
}
