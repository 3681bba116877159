// Stand-in for Firebase Remote Config, which no registry serves: no server is reached, so fetch
// and activate fail and every value is its default.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, Object> defaults = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (defaults) {
            defaults.putAll(values);
        }
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        return Tasks.forException(new IllegalStateException("Remote Config is not reachable"));
    }

    public Task<Boolean> activate() {
        return Tasks.forException(new IllegalStateException("Remote Config is not reachable"));
    }

    public boolean getBoolean(String key) {
        synchronized (defaults) {
            Object value = defaults.get(key);
            // Only a stored Boolean true gives true here; Firebase also reads a string default
            // such as "true" as true, which this stub answers with false.
            return value instanceof Boolean && (Boolean) value;
        }
    }
}
