/*
 * Routes findSchema to the first factory, in array order, whose isSupported accepts the class;
 * when none does, it calls Logs.fail and returns null.
 */
package unnamed;

public final class CompositeSchemaFactory implements SchemaSource {
  public SchemaSource[] factories;

  public final uw1 findSchema(Class c) {
    for (SchemaSource f : factories) {
      if (f.isSupported(c)) return f.findSchema(c);
    }
    Logs.fail("No factory is available for message type: ".concat(c.getName()));
    return null;
  }

  public final boolean isSupported(Class c) {
    for (SchemaSource f : factories) {
      if (f.isSupported(c)) return true;
    }
    return false;
  }
}
