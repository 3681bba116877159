package unnamed;

public final class DefaultProto extends g87 {
  private static final DefaultProto defaultInstance;

  static {
    DefaultProto proto = new DefaultProto();
    defaultInstance = proto;
    g87.k(DefaultProto.class, proto);
  }

  @Override
  public final Object f(int method) {
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2:
        return new fa7(defaultInstance, "\u0004\u0000", null);
      case 3:
        return new DefaultProto();
      case 4:
        return new InstanceWrapper(defaultInstance);
      case 5:
        return defaultInstance;
      default:
        throw null;
    }
  }
}
