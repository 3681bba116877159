/*
 * Splits a character sequence into lines and returns each line without its terminator, where \n,
 * \r and \r\n each count as one break. hasNext scans ahead once and caches its answer in state,
 * lineEnd and nextStart; next uses that cache and moves position past the break. A trailing break
 * produces one last empty line, so "a\n" yields "a" and then "", and empty text yields a single
 * "".
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.markers.KMappedMarker;

public final class LineIterator implements Iterator, KMappedMarker {
   public final CharSequence text;
   /**
    * Cached scan result: 0 means not scanned yet, 1 means a line is ready, 2 means the iteration
    * is finished.
    */
   public byte state;
   public int position;
   // length of the line break after the current line, or -1 after the last line
   public int nextStart;
   public int lineEnd;

   public LineIterator(CharSequence text) {
      // getClass makes a null text fail here with NullPointerException.
      text.getClass();
      this.text = text;
   }

   @Override
   public final boolean hasNext() {
      byte currentState = this.state;
      if (currentState != 0) {
         return currentState == 1;
      }

      int previousBreak = this.nextStart;
      int breakLength = 2;
      // A -1 from the previous scan means the last line has already been returned.
      if (previousBreak < 0) {
         this.state = (byte)2;
         return false;
      }

      CharSequence text = this.text;
      int end = text.length();
      int index = this.position;
      int length = text.length();

      while (true) {
         if (index >= length) {
            breakLength = -1;
            break;
         }

         char current = text.charAt(index);
         if (current != '\n' && current != '\r') {
            ++index;
            continue;
         }

         int nextIndex;
         // A \r directly followed by \n keeps breakLength at 2 so both characters are skipped; a
         // lone \n, a lone \r, or a \r at the very end gives 1.
         if (current != '\r' || (nextIndex = index + 1) >= text.length() || text.charAt(nextIndex) != '\n') {
            breakLength = 1;
         }

         end = index;
         break;
      }

      this.state = (byte)1;
      this.nextStart = breakLength;
      this.lineEnd = end;
      return true;
   }

   @Override
   public final Object next() {
      if (this.hasNext()) {
         this.state = 0;
         int end = this.lineEnd;
         int start = this.position;
         // Start of the next line; after the last line nextStart is -1, and hasNext returns false
         // before this value is ever read.
         this.position = this.nextStart + end;
         return this.text.subSequence(start, end).toString();
      }

      throw new NoSuchElementException();
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
