package unnamed;

import com.google.android.gms.common.api.Api;

import java.util.Set;

/** Sign-in outcome handling for one client: the client's callbacks, the sign-in client and the scopes asked for. */
public class SignInCallbacks {
    public final ClientCallbacks clientCallbacks;
    public final Api.Client signInClient;
    public final Set scopes;

    public SignInCallbacks(ClientCallbacks clientCallbacks, Api.Client signInClient, Set scopes) {
        this.clientCallbacks = clientCallbacks;
        this.signInClient = signInClient;
        this.scopes = scopes;
    }
}
