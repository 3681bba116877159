// Stand-in for the Firebase component container that App starts: the component App fetches from it, which carries its own container.
package unnamed;

public final class RuntimeModule {
    public final ComponentRuntime components;

    RuntimeModule(ComponentRuntime components) {
        this.components = components;
    }
}
