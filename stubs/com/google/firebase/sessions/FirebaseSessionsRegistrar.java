// Stand-in for the Firebase Sessions SDK, which no registry serves: the component factories its
// registrar gives Firebase; sessions are not collected in this build, so they make nothing.
package com.google.firebase.sessions;

import com.google.firebase.components.ComponentContainer;

public final class FirebaseSessionsRegistrar {
    private FirebaseSessionsRegistrar() {
    }

    /** The session data store component: none here. */
    public static Object a(ComponentContainer container) {
        return null;
    }

    /** The sessions component: none here. */
    public static Object b(ComponentContainer container) {
        return null;
    }
}
