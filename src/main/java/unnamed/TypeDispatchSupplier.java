/*
 * Lets a caller defer one ix2 call: the constructor fixes the target and a selector byte, and each
 * later invoke repeats the same accessor, since both fields are final.
 */
package unnamed;

import yads.ix2;

// Invokes one of ix2's static accessors on the held instance, selected by kind.
public final class TypeDispatchSupplier implements wr0 {
	public final byte kind;
	public final ix2 source;

	public TypeDispatchSupplier(ix2 ix2Var, byte b) {
		this.kind = b;
		this.source = ix2Var;
	}

	@Override
	public final Object invoke() {
		// Values 0 to 21 each map to a distinct accessor.
		return switch (kind) {
			case 0 -> ix2.s(source);
			case 1 -> ix2.j(source);
			case 2 -> ix2.k(source);
			case 3 -> ix2.l(source);
			case 4 -> ix2.m(source);
			case 5 -> ix2.o(source);
			case 6 -> ix2.w(source);
			case 7 -> ix2.q(source);
			case 8 -> ix2.p(source);
			case 9 -> ix2.v(source);
			case 10 -> ix2.n(source);
			case 11 -> ix2.f(source);
			case 12 -> ix2.c(source);
			case 13 -> ix2.a(source);
			case 14 -> ix2.r(source);
			case 15 -> ix2.b(source);
			case 16 -> ix2.d(source);
			case 17 -> ix2.t(source);
			case 18 -> ix2.e(source);
			case 19 -> ix2.u(source);
			case 20 -> ix2.g(source);
			case 21 -> ix2.h(source);
			// Kind 22 and every other value, including negative bytes, fall through to ix2.i.
			default -> ix2.i(source);
		};
	}
}
