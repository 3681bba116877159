/*
 * Runnable that applies one action, picked by the kind byte, to the controller of the service held
 * by its target. Kind 0 starts the controller, 1 stops it, and any other kind only calls getClass
 * on it.
 */
package unnamed;

public final class ServiceTask implements Runnable {

    public final ActionHolder target;
    public final byte kind;

    public ServiceTask(ActionHolder target, byte action) {
        kind = action;
        this.target = target;
    }

    /**
     * The params argument is not stored. This constructor always sets kind 2, which run sends to
     * the default branch.
     */
    public ServiceTask(ActionHolder target, ServiceParams params) {
        kind = 2;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ServiceHolder) target.service).controller.start();
                break;
            case 1:
                ((ServiceHolder) target.service).controller.stop();
                break;
            default:
                ((ServiceHolder) target.service).controller.getClass();
                break;
        }
    }
}
