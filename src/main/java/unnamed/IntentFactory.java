package unnamed;

import android.content.Intent;

import java.util.Map;

/** Builds an intent for an action in a package, with string extras. */
public final class IntentFactory {
    private IntentFactory() {
    }

    public static Intent create(String action, String packageName, Map extras) {
        Intent intent = new Intent(action);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        if (extras != null) {
            for (Object key : extras.keySet()) {
                intent.putExtra(String.valueOf(key), String.valueOf(extras.get(key)));
            }
        }
        return intent;
    }
}
