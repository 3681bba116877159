/*
 * Bundles several unrelated roles behind one class. It parses protobuf unknown fields and
 * serializes a PreferencesMap to and from an hs1 proto of name-to-ValueProto entries. It also
 * finds TLS socket adapters, supplies message info for g87 types, and implements Caltalia rule
 * callbacks that decline every rule. The KIND constants differ only in wireType, which here is
 * read only by toString. Nothing is shared between these roles, so their methods can be called in
 * any order.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.caltalia.sdk.CaltaliaError;
import com.caltalia.sdk.CaltaliaPurchaseResult;
import com.caltalia.sdk.CaltaliaRuleCallback;
import com.caltalia.sdk.CaltaliaScreenDismissAction;
import com.caltalia.sdk.domain.CaltaliaPaywall;
import com.caltalia.sdk.domain.CaltaliaProduct;
import com.caltalia.sdk.domain.Rule;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;

public class ProtoCodec implements mz, Lazyable, Mergeable, Serializable2, Sized, CaltaliaRuleCallback {
   /**
    * Kind tag set once at construction; toString gives kind 7 a name and uses Object.toString for
    * every other kind.
    */
   public final byte wireType;
   public static final ProtoCodec KIND_21 = new ProtoCodec((byte)21);
   public static final ProtoCodec KIND_20 = new ProtoCodec((byte)20);
   public static final ProtoCodec KIND_19 = new ProtoCodec((byte)19);
   public static final ProtoCodec KIND_18 = new ProtoCodec((byte)18);
   public static final ProtoCodec KIND_17 = new ProtoCodec((byte)17);
   public static final ProtoCodec KIND_16 = new ProtoCodec((byte)16);
   public static final ProtoCodec KIND_15 = new ProtoCodec((byte)15);
   public static final ProtoCodec KIND_14 = new ProtoCodec((byte)14);
   public static final ProtoCodec KIND_13 = new ProtoCodec((byte)13);
   public static final ProtoCodec KIND_12 = new ProtoCodec((byte)12);
   public static final ProtoCodec KIND_10 = new ProtoCodec((byte)10);
   public static final ProtoCodec KIND_9 = new ProtoCodec((byte)9);
   public static final ProtoCodec KIND_8 = new ProtoCodec((byte)8);
   public static final ProtoCodec KIND_7 = new ProtoCodec((byte)7);
   public static final ProtoCodec KIND_6 = new ProtoCodec((byte)6);
   public static final ProtoCodec KIND_5 = new ProtoCodec((byte)5);
   public static final ProtoCodec KIND_4 = new ProtoCodec((byte)4);
   public static final ProtoCodec KIND_3 = new ProtoCodec((byte)3);
   public static final ProtoCodec KIND_2 = new ProtoCodec((byte)2);
   public static final ProtoCodec KIND_1 = new ProtoCodec((byte)1);

   public ProtoCodec(byte wireType) {
      this.wireType = wireType;
   }

   @Override
   public String toString() {
      switch (this.wireType) {
         case 7:
            return "NoDeclaredBrand";
         default:
            return super.toString();
      }
   }

   /**
    * Reads the field at reader.tag into unknownFields and returns whether the enclosing message
    * may keep parsing. The low three bits of the tag select the wire type and the remaining bits
    * are the field number. Each value is stored under the tag rebuilt from those two parts: tag 26
    * is field 3 with wire type 2, so its bytes are stored under 26. depth counts the groups that
    * are currently open.
    */
   public static boolean parseUnknownField(int depth, ProtoReader reader, Object unknownFields) throws IOException {
      WireInput input = (WireInput)reader.input;
      int tag = reader.tag;
      int fieldNumber = tag >>> 3;
      switch (tag & 7) {
         case 0: {
            reader.requireWireType(0);
            long value = input.readVarint64();
            ((xq6)unknownFields).storeField(fieldNumber << 3, value);
            return true;
         }
         case 1: {
            reader.requireWireType(1);
            long value = input.readFixed64();
            ((xq6)unknownFields).storeField(fieldNumber << 3 | 1, value);
            return true;
         }
         case 2: {
            uo6 bytes = reader.readBytes();
            ((xq6)unknownFields).storeField(fieldNumber << 3 | 2, bytes);
            return true;
         }
         case 3: {
            // a group: read nested fields until the matching end-group tag
            xq6 group = xq6.create();
            int groupTag = fieldNumber << 3;
            int nextDepth = depth + 1;
            // Nesting is capped at 100 levels to bound recursion; a deeper group reports an error
            // and stops parsing.
            if (nextDepth < 100) {
               // Nested fields are parsed until input ends, when nextFieldNumber returns
               // Integer.MAX_VALUE, or until a nested call returns false, as an end-group tag
               // inside a group does.
               while (reader.nextFieldNumber() != Integer.MAX_VALUE && parseUnknownField(nextDepth, reader, group)) {
               }

               // The end-group tag must carry this group's field number with wire type 4: group 5
               // opens with tag 43 and must close with tag 44.
               if ((groupTag | 4) == reader.tag) {
                  // The group is frozen before it is stored in its parent set.
                  if (group.mutable) {
                     group.mutable = false;
                  }

                  ((xq6)unknownFields).storeField(groupTag | 3, group);
                  return true;
               }

               ProtoParseLog.reportError("Protocol message end-group tag did not match expected tag.");
               return false;
            }

            ProtoParseLog.reportError("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
            return false;
         }
         case 4:
            // Inside a group, an end-group tag returns false to end the caller's loop; at the top
            // level no group is open, so the tag is an error.
            if (depth != 0) {
               return false;
            }

            ProtoParseLog.reportError("Protocol message end-group tag did not match expected tag.");
            return false;
         case 5: {
            reader.requireWireType(5);
            int value = input.readFixed32();
            ((xq6)unknownFields).storeField(fieldNumber << 3 | 5, value);
            return true;
         }
         default:
            // Wire types 6 and 7 are not defined, so parsing stops.
            ProtoParseLog.reportInvalidWireType();
            return false;
      }
   }

   /**
    * Returns the message's own unknown-field set, first replacing the shared xq6.DEFAULT with a
    * fresh set so that later stores never change the shared default.
    */
   public static final xq6 getUnknownFields(Object message) {
      lp6 generatedMessage = (lp6)message;
      xq6 fields = generatedMessage.unknownFields;
      if (fields == xq6.DEFAULT) {
         fields = xq6.create();
         generatedMessage.unknownFields = fields;
      }

      return fields;
   }

   @Override
   public Object newBuilder() {
      // Starting value for the serializer: a new PreferencesMap built with the flag true, the same
      // flag that readFrom passes for its result.
      return new PreferencesMap(true);
   }

   @Override
   public void writeTo(Object preferences, OutputWriter output) throws IOException {
      Map map = ((PreferencesMap)preferences).asMap();
      nt0 builder = hs1.newBuilder();

      for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
         PreferenceKey key = (PreferenceKey)entry.getKey();
         Object value = entry.getValue();
         String name = key.name;
         ValueProto valueProto;
         if (value instanceof Boolean) {
            nt0 valueBuilder = ValueProto.newBuilder();
            boolean booleanValue = (Boolean)value;
            // Each builder in this method has ensureMutable called before its instance is changed.
            valueBuilder.ensureMutable();
            ((ValueProto)valueBuilder.instance).setBoolean(booleanValue);
            valueProto = (ValueProto)valueBuilder.build();
         } else if (value instanceof Float) {
            nt0 valueBuilder = ValueProto.newBuilder();
            float floatValue = ((Number)value).floatValue();
            valueBuilder.ensureMutable();
            ((ValueProto)valueBuilder.instance).setFloat(floatValue);
            valueProto = (ValueProto)valueBuilder.build();
         } else if (value instanceof Double) {
            nt0 valueBuilder = ValueProto.newBuilder();
            double doubleValue = ((Number)value).doubleValue();
            valueBuilder.ensureMutable();
            ((ValueProto)valueBuilder.instance).setDouble(doubleValue);
            valueProto = (ValueProto)valueBuilder.build();
         } else if (value instanceof Integer) {
            nt0 valueBuilder = ValueProto.newBuilder();
            int intValue = ((Number)value).intValue();
            valueBuilder.ensureMutable();
            ((ValueProto)valueBuilder.instance).setInteger(intValue);
            valueProto = (ValueProto)valueBuilder.build();
         } else if (value instanceof Long) {
            nt0 valueBuilder = ValueProto.newBuilder();
            long longValue = ((Number)value).longValue();
            valueBuilder.ensureMutable();
            ((ValueProto)valueBuilder.instance).setLong(longValue);
            valueProto = (ValueProto)valueBuilder.build();
         } else if (value instanceof String) {
            nt0 valueBuilder = ValueProto.newBuilder();
            String stringValue = (String)value;
            valueBuilder.ensureMutable();
            ((ValueProto)valueBuilder.instance).setString(stringValue);
            valueProto = (ValueProto)valueBuilder.build();
         } else if (value instanceof Set) {
            nt0 valueBuilder = ValueProto.newBuilder();
            nt0 setBuilder = StringSetProto.newBuilder();
            Set set = (Set)value;
            setBuilder.ensureMutable();
            ((StringSetProto)setBuilder.instance).addAllStrings(set);
            valueBuilder.ensureMutable();
            ((ValueProto)valueBuilder.instance).setStringSet((StringSetProto)setBuilder.build());
            valueProto = (ValueProto)valueBuilder.build();
         } else {
            // An unsupported type logs and throws before anything is written, so the whole write
            // fails, not only that entry. A null value fails every instanceof and throws
            // NullPointerException from getClass.
            if (!(value instanceof byte[])) {
               Log3.error("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
               throw new IOException("PreferencesSerializer does not support type: ".concat(value.getClass().getName()));
            }

            nt0 valueBuilder = ValueProto.newBuilder();
            byte[] bytes = (byte[])value;
            // Copies the whole array, from offset 0 for its full length, into the byte string.
            ByteString2 byteString = ByteString2.copyFrom(bytes, 0, bytes.length);
            valueBuilder.ensureMutable();
            ((ValueProto)valueBuilder.instance).setBytes(byteString);
            valueProto = (ValueProto)valueBuilder.build();
         }

         builder.ensureMutable();
         ((hs1)builder.instance).mutableEntries().put(name, valueProto);
      }

      MessageLite2 message = (hs1)builder.build();
      int size = message.getSerializedSize(null);
      Logger logger = mx.LOGGER;
      // The buffer is the message size capped at 4096 bytes: a 100-byte message gets a 100-byte
      // buffer, and a 10000-byte message gets 4096.
      int bufferSize = size > 4096 ? 4096 : size;
      mx stream = new mx(output, bufferSize);
      message.writeTo(stream);
      // Bytes still held in the buffer are flushed so that output receives the complete message.
      if (stream.position > 0) {
         stream.flushBuffer();
      }

   }

   @Override
   public Object readFrom(FileInputStream stream) {
      try {
         hs1 proto;
         try {
            // parsing may throw this checked exception without declaring it
            if (false) {
               throw (ProtoParseException)null;
            }

            proto = hs1.parse(stream);
         } catch (ProtoParseException e) {
            throw new w30("Unable to parse preferences proto.", e);
         }

         PreferencePair[] pairs = new PreferencePair[0];
         PreferencesMap preferences = new PreferencesMap(false);
         PreferencePair[] pairsCopy = Arrays.copyOf(pairs, 0);
         preferences.checkMutable();
         if (pairsCopy.length > 0) {
            PreferencePair pair = pairsCopy[0];
            throw null;
         }

         Map entries = proto.entries();
         entries.getClass();

         for (Map.Entry entry : (Set<Map.Entry>)entries.entrySet()) {
            String key = (String)entry.getKey();
            ValueProto value = (ValueProto)entry.getValue();
            key.getClass();
            value.getClass();
            int valueCase = value.getValueCase();
            // A value case of 0 maps to -1; other cases go through ColorResolver.fromNumber and
            // ValueCaseMap.caseMap to the labels 1 to 9.
            switch (valueCase == 0 ? -1 : ValueCaseMap.caseMap[ColorResolver.fromNumber(valueCase)]) {
               case -1:
                  throw new w30("Value case is null.", (Throwable)null);
               // An unmapped case is reported through Log2 and makes the whole read return null
               // instead of a map.
               default:
                  Log2.reportUnexpected();
                  return null;
               case 1:
                  preferences.putValue(new PreferenceKey(key), value.getBoolean());
                  break;
               case 2:
                  preferences.putValue(new PreferenceKey(key), value.getFloat());
                  break;
               case 3:
                  preferences.putValue(new PreferenceKey(key), value.getDouble());
                  break;
               case 4:
                  preferences.putValue(new PreferenceKey(key), value.getInteger());
                  break;
               case 5:
                  preferences.putValue(new PreferenceKey(key), value.getLong());
                  break;
               case 6: {
                  PreferenceKey stringKey = new PreferenceKey(key);
                  String stringValue = value.getString();
                  stringValue.getClass();
                  preferences.putValue(stringKey, stringValue);
                  break;
               }
               case 7: {
                  PreferenceKey setKey = new PreferenceKey(key);
                  StringList strings = value.getStringSet().getStrings();
                  strings.getClass();
                  // ProtoRuntime.convert turns the repeated strings into the value stored for a
                  // string-set key.
                  preferences.putValue(setKey, ProtoRuntime.convert(strings));
                  break;
               }
               case 8: {
                  PreferenceKey bytesKey = new PreferenceKey(key);
                  ByteString2 byteString = value.getBytes();
                  int size = byteString.size();
                  byte[] bytes;
                  // An empty byte string yields the shared EmptyBytes.EMPTY array instead of a new
                  // zero-length array.
                  if (size == 0) {
                     bytes = EmptyBytes.EMPTY;
                  } else {
                     bytes = new byte[size];
                     byteString.copyTo(size, bytes);
                  }

                  preferences.putValue(bytesKey, bytes);
                  break;
               }
               case 9:
                  throw new w30("Value not set.", (Throwable)null);
            }
         }

         Map values = preferences.asMap();
         // The result is built from a LinkedHashMap copy, so it keeps the entries' iteration order
         // and later changes to preferences do not reach it.
         LinkedHashMap copy = new LinkedHashMap<>(values);
         return new PreferencesMap(copy, true);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public ya2 create(SSLSocket socket) throws NoSuchMethodException {
      Class socketClass = socket.getClass();

      Class current;
      for(current = socketClass; current != null && !current.getSimpleName().equals("OpenSSLSocketImpl"); current = current.getSuperclass()) {
      }

      if (current != null) {
         return new OpenSslSocketAdapter(current);
      } else {
         DrawerLogger.warn(rh1.concat(socketClass, "No OpenSSLSocketImpl superclass of socket of type "));
         return null;
      }
   }

   public Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
      // Flag 64 is PackageManager.GET_SIGNATURES, which fills in signatures; an unknown package
      // throws NameNotFoundException.
      return packageManager.getPackageInfo(packageName, 64).signatures;
   }

   @Override
   public Object provideExecutor(pd container) {
      Object executor = container.resolve(new wv1(ExecutorKey.class, Executor.class));
      executor.getClass();
      return new ExecutorAdapter((Executor)executor);
   }

   @Override
   public fa7 getMessageInfo(Class messageClass) {
      if (g87.class.isAssignableFrom(messageClass)) {
         try {
            return (fa7)g87.defaultInstanceOf(messageClass.asSubclass(g87.class)).invokeMethod(3);
         } catch (Exception e) {
            ErrorReporter.report("Unable to get message info for ".concat(messageClass.getName()), e);
            return null;
         }
      }

      Log2.reportUnsupported("Unsupported message type: ".concat(messageClass.getName()));
      return null;
   }

   @Override
   public boolean isSupported(Class messageClass) {
      return g87.class.isAssignableFrom(messageClass);
   }

   @Override
   public boolean matchesSocket(SSLSocket socket) {
      // Matches sockets whose class name starts with the given conscrypt package prefix; the false
      // argument is passed straight to PrefixChecker.startsWith.
      return PrefixChecker.startsWith(socket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
   }

   /**
    * This and the Caltalia callbacks below decline every rule and screen, ignore all events, ask
    * for no dismiss action and supply no activity.
    */
   @Override
   public boolean shouldShowScreen(Rule rule) {
      return false;
   }

   @Override
   public boolean shouldPerformRule(Rule rule) {
      return false;
   }

   @Override
   public void onScreenAppeared(Rule rule) {
   }

   @Override
   public CaltaliaScreenDismissAction onScreenDismissAction(Rule rule) {
      return CaltaliaScreenDismissAction.NONE;
   }

   @Override
   public void onPurchaseCompleted(Rule rule, CaltaliaPurchaseResult result) {
   }

   @Override
   public void onWillPurchase(Rule rule, CaltaliaProduct product) {
   }

   @Override
   public void onDidSelectSurveyAnswer(Rule rule, String survey, String answer) {
   }

   @Override
   public void onRulePaywallWithoutScreen(Rule rule, CaltaliaPaywall paywall) {
   }

   @Override
   public void onScreenWillDismiss(Rule rule, CaltaliaError error) {
   }

   @Override
   public void onScreenDidDismiss(Rule rule) {
   }

   @Override
   public Activity provideActivity() {
      return null;
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable propagates unchanged; the declared
      // RuntimeException return lets callers write throw sneakyThrow(...) so the compiler sees the
      // path end.
      throw (T)thrown;
   }
}
