/*
 * Protobuf-lite message type with one shared default instance, registered in a static block so the
 * runtime can find it by class; f answers runtime requests by code with a byte flag, message info,
 * a new instance, a builder or the default.
 */
package unnamed;

public final class GeneratedTaskState extends GeneratedMessageLite {
  private static final GeneratedTaskState DEFAULT_INSTANCE = new GeneratedTaskState();
  // Field names are resolved reflectively through the message info.
  private int zzd;
  private int zze;
  private TaskHeader zzf;
  private TaskBody zzg;

  static {
    registerDefaultInstance(GeneratedTaskState.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object f(int methodToInvoke) {
    // Codes not listed, including 0 and 2, reach throw null, which throws a NullPointerException.
    switch (methodToInvoke) {
      case 1:
        return (byte) 1;
      case 3:
        return new RawMessageInfo(DEFAULT_INSTANCE,
            "",
            new Object[]{"", "", ProtoFields.BODY_FIELD, "", ""});
      case 4:
        return new GeneratedTaskState();
      case 5:
        return new ProtoBuilder(DEFAULT_INSTANCE);
      case 6:
        return DEFAULT_INSTANCE;
      default:
        throw null;
    }
  }
}
