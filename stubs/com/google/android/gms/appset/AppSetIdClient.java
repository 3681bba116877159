// Stand-in for the Play services app set SDK, which no registry serves: the client interface.
package com.google.android.gms.appset;

import com.google.android.gms.tasks.Task;

public interface AppSetIdClient {
    Task getAppSetIdInfo();
}
