/*
 * Unchecked exception for a rejected setting that keeps the key and value and builds its message
 * from them, using the US locale.
 */
package ru.cydatia.sdk.exc;

import java.util.Locale;

public class InvalidConfigurationException extends RuntimeException {
    public final String value;
    public final String key;

    public InvalidConfigurationException(String key, String value) {
        this.value = value;
        this.key = key;
    }

    @Override
    public String getMessage() {
        return String.format(Locale.US, "Tried to set invalid value '%s' for key '%s' ", this.value, this.key);
    }
}
