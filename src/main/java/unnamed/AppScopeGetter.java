/*
 * Defers a read from an AppScopeComponent until invoke is called, and chooses the accessor by the
 * type byte given at construction. Types 0 through 12 each map to their own static accessor. Any
 * other value, negatives included, uses AppScopeComponent.e. Only the component is held, so each
 * invoke calls the accessor again and caches no result.
 */
package unnamed;

import com.caltalia.sdk.internal.AppScopeComponent;

public final class AppScopeGetter implements ValueProvider {
    public final byte type;
    public final AppScopeComponent component;

    public AppScopeGetter(AppScopeComponent component, byte b) {
        this.type = b;
        this.component = component;
    }

    @Override
    public final Object invoke() {
        byte b = this.type;
        AppScopeComponent appScopeComponent = this.component;
        // For example, type 4 calls AppScopeComponent.j, and type 13 falls to the default branch.
        switch (b) {
            case 0:
                return AppScopeComponent.p(appScopeComponent);
            case 1:
                return AppScopeComponent.n(appScopeComponent);
            case 2:
                return AppScopeComponent.k(appScopeComponent);
            case 3:
                return AppScopeComponent.c(appScopeComponent);
            case 4:
                return AppScopeComponent.j(appScopeComponent);
            case 5:
                return AppScopeComponent.g(appScopeComponent);
            case 6:
                return AppScopeComponent.d(appScopeComponent);
            case 7:
                return AppScopeComponent.o(appScopeComponent);
            case 8:
                return AppScopeComponent.h(appScopeComponent);
            case 9:
                return AppScopeComponent.f(appScopeComponent);
            case 10:
                return AppScopeComponent.a(appScopeComponent);
            case 11:
                return AppScopeComponent.l(appScopeComponent);
            case 12:
                return AppScopeComponent.m(appScopeComponent);
            default:
                return AppScopeComponent.e(appScopeComponent);
        }
    }
}
