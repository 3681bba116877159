/*
 * Kind 0 stops the target as a Stoppable; any other kind treats it as a HostOwner and disposes its
 * Disposable, skipping a null owner or a null Disposable.
 */
package unnamed;

public final class ActionRunnable implements Task2 {

	public final Object target;

	public final byte kind;

	public ActionRunnable(Object target, byte kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.kind) {
			default: {
				final HostOwner owner = (HostOwner) this.target;

				if (owner != null) {
					final Disposable d = owner.getDisposable();

					if (d != null) {
						d.dispose();
					}
				}

				break;
			}
			case 0: {
				((Stoppable) this.target).stop();

				break;
			}
		}
	}

}
