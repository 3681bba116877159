/*
 * Produces a storage object on demand from a context and a source, chosen by kind. Kind 0 resolves
 * the data file named after a PreferenceStore's name plus ".preferences_pb" through Util.dataFile.
 * Any other kind opens private SharedPreferences whose name is the source string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesProvider extends LambdaBase implements ValueProvider {

    public final byte kind;
    public final Context context;
    public final Object source;

    public PreferencesProvider(Context context, Object source, byte kind) {
        super(0);
        this.kind = kind;
        this.context = context;
        this.source = source;
    }

    @Override public final Object invoke() {
        Object source = this.source;
        Context context = this.context;

        switch (this.kind) {
            case 0:
                // A store named "settings" maps to the file "settings.preferences_pb".
                String name = ((PreferenceStore) source).name.concat(".preferences_pb");
                return Util.dataFile(context,  name);
            default:
                // For any nonzero kind, source must be a String or the cast fails.
                String n = (String) source;
                SharedPreferences sp = context.getSharedPreferences(n,  Context.MODE_PRIVATE);
                return sp;
        }
    }

}
