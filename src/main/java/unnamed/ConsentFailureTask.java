/*
 * Runnable that reports a consent request's current error to a failure listener.
 */
package unnamed;

import com.google.android.ump.ConsentInformation;

public final class ConsentFailureTask implements Runnable {
  public final byte kind;
  public final ConsentInformation.OnConsentInfoUpdateFailureListener listener;
  public final ConsentRequest request;

  /**
   * The byte only selects a branch of run.
   */
  public ConsentFailureTask(ConsentInformation.OnConsentInfoUpdateFailureListener failureListener, ConsentRequest consentRequest, byte type) {
    kind = type;
    listener = failureListener;
    request = consentRequest;
  }

  @Override
  public final void run() {
    ConsentRequest currentRequest;
    ConsentInformation.OnConsentInfoUpdateFailureListener failureListener;
    byte type = kind;
    currentRequest = request;
    failureListener = listener;
    // Every kind, 0 or any other, takes the same path: the error is read from the request when the
    // task runs, not when it was made.
    switch (type) {
      default:
        failureListener.onConsentInfoUpdateFailure(currentRequest.getError());
        return;
      case 0:
        failureListener.onConsentInfoUpdateFailure(currentRequest.getError());
        return;
    }
  }
}
