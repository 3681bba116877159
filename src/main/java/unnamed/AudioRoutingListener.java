/*
 * Passes audio routing changes to a shared executor as a RoutingTask of kind 23, but only while
 * the owner still has a listener set.
 */
package unnamed;

import android.media.AudioRouting;

public final class AudioRoutingListener implements AudioRouting.OnRoutingChangedListener {
   public final AudioRouteOwner owner;

   public AudioRoutingListener(AudioRouteOwner owner) {
      this.owner = owner;
   }

   @Override
   public final void onRoutingChanged(AudioRouting routing) {
      AudioRouteOwner owner = this.owner;
      if ((AudioRoutingListener)owner.listener != null) {
         ExecutorProvider.getInstance().execute(new RoutingTask(owner, routing, (byte)23));
      }

   }
}
