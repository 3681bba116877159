// Stand-in for the Play services app set SDK, which no registry serves: the id and its scope.
package com.google.android.gms.appset;

public class AppSetIdInfo {
    /** The id is shared by the apps of one developer. */
    public static final int SCOPE_DEVELOPER = 2;
    /** The id belongs to this app alone. */
    public static final int SCOPE_APP = 1;

    private final String id;
    private final int scope;

    public AppSetIdInfo(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
