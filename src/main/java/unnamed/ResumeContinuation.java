/*
 * Continuation frame that resumes ResumeHelper's suspended work: each resume stores the result and
 * re-enters resumeInternal with this frame.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationFrame {
  public final ResumeHelper owner;
  public ResumeHelper ownerSlot;
  public SuspendState stateSlot;
  public ResumeStep stepSlot;
  public ResumeTarget targetSlot;
  public Object result;
  public int label;

  public ResumeContinuation(ResumeHelper owner, CoroutineContinuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    result = obj;
    int current = label;
    // Sets the sign bit while keeping the step, so label 1 becomes -2147483647.
    label = current | Integer.MIN_VALUE;
    ResumeHelper.resumeInternal(owner, null, this);
    return SuspendMarker.COROUTINE_SUSPENDED;
  }
}
