/*
 * Wraps an ii3 message, passing it unchanged to ProtoWrapper.
 */
package unnamed;

public final class DelegatingWrapper extends ProtoWrapper {
   public DelegatingWrapper(ii3 message) {
      super(message);
   }
}
