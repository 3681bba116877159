/*
 * Final subclass that hands its wrapped instance to BaseWrapper and adds nothing.
 */
package unnamed;

public final class ForwardingWrapper extends BaseWrapper {
  public ForwardingWrapper(WrappedInstance paramWrappedInstance)
  {
    super(paramWrappedInstance);
  }
}
