/*
 * Lite message with an enabled flag, a name and an items list. Its shared default instance is
 * built and registered with MessageLite when the class loads.
 */
package unnamed;

public final class SettingsMessage extends MessageLite {

  private static final SettingsMessage DEFAULT_INSTANCE;
  static {
    SettingsMessage defaultInstance = new SettingsMessage();
    DEFAULT_INSTANCE = defaultInstance;
    MessageLite.registerDefaultInstance(SettingsMessage.class, defaultInstance);
  }

  private int bitField0;
  private boolean enabled_;
  private String name_ = "";
  public String getName() {
    return name_;
  }

  private ProtoList items_ = ProtoArrayList.EMPTY;

  @Override
  public final Object dispatch(int method) {
    // Codes 3 to 7 return, in order, a field layout, a new instance, a builder, the default
    // instance and the registered default instance; any other code returns null.
    switch (method) {
      case 3: {
        Object[] objects = new Object[] {
          "",
          "",
          "",
          NestedMessage.class,
          ""
        };
        String info = "";
        return new MessageLayout(DEFAULT_INSTANCE, info, objects);
      }
      case 4: {
        return new SettingsMessage();
      }
      case 5: {
        return new Builder(DEFAULT_INSTANCE);
      }
      case 6: {
        return DEFAULT_INSTANCE;
      }
      case 7: {
        return MessageLite.getDefaultInstance(SettingsMessage.class);
      }
    }
    return null;
  }
}
