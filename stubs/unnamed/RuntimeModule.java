// Stand-in for a Firebase component (see ComponentRuntime): it carries its own component container.
package unnamed;

public final class RuntimeModule {
    public final ComponentRuntime components;

    RuntimeModule(ComponentRuntime components) {
        this.components = components;
    }
}
