/*
 * Passes model and config unchanged to AdapterBase and adds no behavior of its own.
 */
package unnamed;

public final class PanelAdapter extends AdapterBase {
    public PanelAdapter(PanelModel model, PanelConfig config) {
        super(model, config);
    }
}
