/*
 * Checked exception for server failures that can carry an HTTP status code, which callers use to
 * decide whether to retry.
 */
package ru.cydatia.sdk.exc;

public class ServerError extends Exception {

    public ServerError(String message) {
        super(message);
    }

    public ServerError(String message, Throwable cause) {
        super(message, cause);
    }

    public ServerError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int statusCode;

    // Status codes that are not retriable
    public boolean isRetriable() {
        // Errors built without a code keep statusCode at 0 and fall to default, so they count as
        // retriable; for example, 503 is retriable but 404 is not.
        switch (statusCode) {
            case 400: // BadRequest
            case 401: // Unauthorized
            case 403: // Forbidden
            case 404: // NotFound
            case 405: // MethodNotAllowed
            case 410: // Gone
                return false;
            default:
                return true;
        }
    }
}
