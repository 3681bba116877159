/*
 * Routes each invoke argument to one of three static qr1 handlers chosen by the kind byte fixed at
 * construction, passing the four stored references along unchanged.
 */
package unnamed;

/**
 * Диспетчер: invoke(Object) вызывает нужный метод qr1 по kind.
 */
public final class ArgDispatcher implements Invokable {

    public final byte kind;
    public final yads.qr1 service;
    public final yads.wg1 config;
    public final yads.uv listener;
    public final yads.lr1 scope;

    public ArgDispatcher(yads.qr1 service, yads.wg1 config, yads.uv listener, yads.lr1 scope, byte kind) {
        this.kind = kind;
        this.service = service;
        this.config = config;
        this.listener = listener;
        this.scope = scope;
    }

    @Override
    public Object invoke(Object arg) {
        // Kind 0 passes the argument as is, kind 1 casts it to String first (ClassCastException
        // for other types), and every other kind goes to b.
        switch (kind) {
            case 0: return yads.qr1.a(service, config, listener, scope, arg);
            case 1: return yads.qr1.a(service, config, listener, scope, (String) arg);
            default: return yads.qr1.b(service, config, listener, scope, arg);
        }
    }
}
