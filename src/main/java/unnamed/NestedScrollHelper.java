/*
 * Forwards nested-scroll events from one view to an ancestor. startNestedScroll walks up the
 * parents and stores the first one that accepts, keyed by input type. The pre-fling, pre-scroll
 * and scroll dispatchers forward to that stored parent. stopNestedScroll notifies the parent and
 * clears it. Nothing is dispatched unless nestedScrollingEnabled has been set true, since it
 * starts false. The expected call order is start, then dispatches, then stop.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;


/**
 * Tracks one nested-scroll parent per input type and forwards scroll events. It prefers
 * NestedScrollingParent2 methods, and uses the platform ViewParent methods only for touch scrolls.
 */
public final class NestedScrollHelper {
   public final ViewGroup view;
   public boolean nestedScrollingEnabled;
   public ViewParent parentForTouch;
   public ViewParent parentForNonTouch;
   /**
    * Scratch two-element array, created lazily and reused by both scroll dispatchers whenever the
    * caller passes no consumed array.
    */
   public int[] consumedBuffer;

   public NestedScrollHelper(ViewGroup view) {
      this.view = view;
   }

   /**
    * Only the touch parent (type 0) is asked. A parent that lacks the method, which raises
    * AbstractMethodError, counts as not consuming the fling.
    */
   public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
      if (this.nestedScrollingEnabled) {
         ViewParent parent = getNestedScrollParent(0);
         if (parent != null) {
            ViewGroup view = this.view;
            try {
               return parent.onNestedPreFling(view, velocityX, velocityY);
            } catch (AbstractMethodError e) {
            }
         }
      }

      return false;
   }

   /**
    * Measures the view's window position before and after the parent acts, so offsetInWindow
    * receives how far the view moved. For example, at y=100 before and y=80 after,
    * offsetInWindow[1] becomes -20. Returns true if the parent consumed any distance on either
    * axis.
    */
   public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
      if (this.nestedScrollingEnabled) {
         ViewParent parent = this.getNestedScrollParent(type);
         if (parent != null) {
            if (dx != 0 || dy != 0) {
               ViewGroup view = this.view;
               int startWindowX;
               int startWindowY;
               if (offsetInWindow != null) {
                  view.getLocationInWindow(offsetInWindow);
                  startWindowX = offsetInWindow[0];
                  startWindowY = offsetInWindow[1];
               } else {
                  startWindowX = 0;
                  startWindowY = 0;
               }

               int[] consume = consumed != null ? consumed : (this.consumedBuffer != null ? this.consumedBuffer : (this.consumedBuffer = new int[2]));
               // The array is cleared even when the caller supplied it, so the result reflects
               // only this parent's consumption.
               consume[0] = 0;
               consume[1] = 0;
               if (parent instanceof NestedScrollingParent2) {
                  ((NestedScrollingParent2) parent).onNestedPreScroll(view, dx, dy, consume, type);
               } else if (type == 0) {
                  try {
                     parent.onNestedPreScroll(view, dx, dy, consume);
                  } catch (AbstractMethodError e) {
                  }
               }

               if (offsetInWindow != null) {
                  view.getLocationInWindow(offsetInWindow);
                  offsetInWindow[0] -= startWindowX;
                  offsetInWindow[1] -= startWindowY;
               }

               return consume[0] != 0 || consume[1] != 0;
            }

            // Zero deltas skip the parent entirely, report no window movement and return false.
            if (offsetInWindow != null) {
               offsetInWindow[0] = 0;
               offsetInWindow[1] = 0;
            }
         }
      }

      return false;
   }

   /**
    * Returns true whenever a parent exists and any delta is nonzero, whether or not the parent
    * consumed anything. A caller-supplied consumed array is not cleared, so amounts add to what it
    * already holds.
    */
   public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
      if (this.nestedScrollingEnabled) {
         ViewParent parent = this.getNestedScrollParent(type);
         if (parent != null) {
            if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
               if (offsetInWindow != null) {
                  offsetInWindow[0] = 0;
                  offsetInWindow[1] = 0;
               }
            } else {
               ViewGroup view = this.view;
               int startWindowX = 0;
               int startWindowY = 0;
               if (offsetInWindow != null) {
                  view.getLocationInWindow(offsetInWindow);
                  startWindowX = offsetInWindow[0];
                  startWindowY = offsetInWindow[1];
               }

               int[] nestedUnconsumed = consumed != null ? consumed : (this.consumedBuffer != null ? this.consumedBuffer : (this.consumedBuffer = new int[2]));
               if (consumed == null) {
                  nestedUnconsumed[0] = 0;
                  nestedUnconsumed[1] = 0;
               }

               if (parent instanceof NestedScrollingParent3) {
                  ((NestedScrollingParent3) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, nestedUnconsumed);
               } else {
                  // Parents older than NestedScrollingParent3 cannot report their consumption, so
                  // all of the unconsumed distance is counted as consumed. For example, with
                  // dyUnconsumed=30 and a cleared buffer, nestedUnconsumed[1] becomes 30.
                  nestedUnconsumed[0] += dxUnconsumed;
                  nestedUnconsumed[1] += dyUnconsumed;
                  if (parent instanceof NestedScrollingParent2) {
                     ((NestedScrollingParent2) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                  } else if (type == 0) {
                     try {
                        parent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                     } catch (AbstractMethodError e) {
                     }
                  }
               }

               if (offsetInWindow != null) {
                  view.getLocationInWindow(offsetInWindow);
                  offsetInWindow[0] -= startWindowX;
                  offsetInWindow[1] -= startWindowY;
               }

               return true;
            }
         }
      }

      return false;
   }

   // Type 0 is a touch scroll, type 1 a non-touch (fling) scroll.
   public final ViewParent getNestedScrollParent(int type) {
      switch (type) {
         case 0:
            return this.parentForTouch;
         case 1:
            return this.parentForNonTouch;
         default:
            return null;
      }
   }

   public final boolean hasNestedScrollParent(int type) {
      return this.getNestedScrollParent(type) != null;
   }

   /**
    * Returns true straight away if a parent is already stored for this type, without walking the
    * tree again.
    */
   public final boolean startNestedScroll(int axes, int type) {
      if (this.hasNestedScrollParent(type)) {
         return true;
      }

      if (this.nestedScrollingEnabled) {
         ViewParent parent = null;
         ViewGroup view = this.view;
         ViewParent p = view.getParent();
         View child = view;
         while (p != null) {
            boolean handled;
            if (p instanceof NestedScrollingParent2) {
               handled = ((NestedScrollingParent2) p).onStartNestedScroll(child, view, axes, type);
            } else if (type == 0) {
               try {
                  handled = p.onStartNestedScroll(child, view, axes);
               } catch (AbstractMethodError e) {
                  handled = false;
               }
            } else {
               handled = false;
            }

            if (handled) {
                  parent = p;

                  break;
            }

            // child tracks the direct child of p that contains view. For example, with view inside
            // A inside B, if B accepts then child is A. A parent that is not a View leaves child
            // unchanged.
            child = p instanceof View ? (View) p : child;
            p = p.getParent();
         }

         if (parent != null) {
            switch (type) {
               case 0:
                  this.parentForTouch = parent;
                  break;
               case 1:
                  this.parentForNonTouch = parent;
            }

            if (parent instanceof NestedScrollingParent2) {
               ((NestedScrollingParent2) parent).onNestedScrollAccepted(child, view, axes, type);
            } else if (type == 0) {
               try {
                  parent.onNestedScrollAccepted(child, view, axes);
               } catch (AbstractMethodError e) {
               }
            }

            return true;
         }
      }

      return false;
   }


   /**
    * Clearing the stored parent makes the next startNestedScroll for this type walk the tree
    * again. If no parent is stored, nothing is called.
    */
   public final void stopNestedScroll(int type) {
      ViewParent parent = this.getNestedScrollParent(type);
      if (parent != null) {
         ViewGroup view = this.view;
         if (parent instanceof NestedScrollingParent2) {
            ((NestedScrollingParent2) parent).onStopNestedScroll(view, type);
         } else if (type == 0) {
            try {
               parent.onStopNestedScroll(view);
            } catch (AbstractMethodError e) {
            }
         }

         switch (type) {
            case 0:
               this.parentForTouch = null;
               break;
            case 1:
               this.parentForNonTouch = null;
         }
      }
   }

}
