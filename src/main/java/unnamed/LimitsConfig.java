/*
 * Holds four int limits that each start at 1000 and an int bit field, and answers numbered
 * requests in u with a new instance, a nine-entry schema array or a tz3 built on the shared
 * default.
 */
package unnamed;

public final class LimitsConfig extends lp6 {
	private static final LimitsConfig defaultInstance;
	private int firstLimit;

	static {
		defaultInstance = new LimitsConfig();
		// The default is built first so that lp6.s receives a ready instance.
		lp6.s(LimitsConfig.class, defaultInstance);
	}

	private int secondLimit;
	private int thirdLimit;
	private int fourthLimit;
	private int bitField;

	public LimitsConfig() {
		firstLimit = 1000;
		secondLimit = 1000;
		thirdLimit = 1000;
		fourthLimit = 1000;
	}

	// 2: message schema, 3: new instance, 4: builder; anything else yields null.
	@Override
	public final Object u(int methodToInvoke, lp6 arg) {
		// Matches on the result of ColorResolver.B, not on the raw number.
		switch (ColorResolver.B(methodToInvoke)) {
			case 3 -> {
				return new LimitsConfig();
			}
			case 2 -> {
				Object[] objects = new Object[9];
				objects[0] = "";
				objects[1] = "";
				objects[2] = rz3.n;
				objects[3] = "";
				objects[4] = rz3.n;
				objects[5] = "";
				objects[6] = rz3.n;
				objects[7] = "";
				objects[8] = rz3.n;
				return new lq6(defaultInstance, "", objects);
			}
			case 4 -> {
				return new tz3(defaultInstance);
			}
			default -> {
				return null;
			}
		}
	}
}
