/*
 * Adapts callbacks from three interfaces to static handlers, reading the stored target and
 * argument through casts that depend on which callback fires and, for invoke, on kind.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

// Forwards callbacks of several SDK interfaces to static handlers, selected by kind.
public final class CallbackAdapter implements yads.ob3, yads.or2, com.applovin.impl.v0.c {
	public final byte kind;
	public final Object target;
	public final Object argument;

	public CallbackAdapter(Object target, Object argument, byte kind) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public void invoke(Object value) {
		// Kind 0 treats argument as a ul5 and any other kind treats it as a List, so a mismatched
		// kind and argument fail with ClassCastException.
		switch (kind) {
			case 0:
				yads.rn0.a((yads.cf) target, (yads.ul5) argument, (yads.ef) value);
				return;
			default:
				yads.rn0.a((yads.cf) target, (List) argument, (yads.ef) value);
				return;
		}
	}

	@Override
	public void a(com.applovin.impl.v0.b event) {
		com.applovin.impl.v0.e((com.applovin.impl.v0) target, (com.applovin.impl.v0.c) argument, event);
	}

	public void a(Bitmap bitmap) {
		yads.pr2 wrapper = (yads.pr2) target;
		yads.ur2 owner = (yads.ur2) argument;
		yads.ur2.a(wrapper, owner, bitmap);
	}
}
