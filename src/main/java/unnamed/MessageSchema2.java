/*
 * Operations that a schema provides for one message type: creating, merging, comparing, hashing,
 * validating, sizing, writing and freezing its instances.
 */
package unnamed;

import java.io.IOException;

public interface MessageSchema2 {
   void makeImmutable(Object message);

   boolean equals(g87 first, g87 second);

   int computeHash(HashableObject message);

   void mergeFrom(Object target, Object source);

   void writeTo(Object message, CodedWriter writer) throws IOException;

   boolean isInitialized(Object message);

   int getSerializedSize(g87 message);

   g87 newInstance();
}
