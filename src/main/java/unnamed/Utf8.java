package unnamed;

import java.nio.charset.StandardCharsets;

public abstract class Utf8 {

	public static final int DEFAULT_VALUE;

	static {
		DEFAULT_VALUE = 0;
		// initializes RuntimeSupport
		int mode = RuntimeSupport.MODE;
	}

	/**
	 * Encodes a string as UTF-8 into a byte array.
	 *
	 * @param index    The index in byteSeq to start writing at.
	 * @param capacity The number of bytes available in byteSeq from index.
	 * @param seq      The sequence of Java characters to encode in UTF-8.
	 * @param byteSeq  The target sequence to catch the UTF-8 encoded data.
	 * @return The index after the last byte written.
	 * @throws ArrayIndexOutOfBoundsException The output buffer is too small.
	 */
	public static int encodeUtf8(final int index, final int capacity, final String seq, final byte[] byteSeq) {
		int seqLength = seq.length();
		int limit = index + capacity;
		int encodedLength;

		// ASCII fast path: copies until the first char ≥ 128 or until the buffer is full.
		for (encodedLength = 0; encodedLength < seqLength && encodedLength + index < limit && seq
				.charAt(encodedLength) < 128; encodedLength++) {
			byteSeq[index + encodedLength] = (byte) seq.charAt(encodedLength);
		}

		// All chars were ASCII and fit; for example, "abc" at index 5 returns 8.
		if (encodedLength == seqLength) {
			return index + seqLength;
		}

		int j = index + encodedLength;

		for (int i = encodedLength; i < seqLength; i++) {
			char c = seq.charAt(i);

			if (c < 128 && j < limit) {
				byteSeq[j++] = (byte) c;
			} else if (c < 2048 && j <= limit - 2) {
				// The cast keeps the low 8 bits, so 960 acts as lead 0xC0: 'é' (U+00E9) becomes C3
				// A9.
				byteSeq[j++] = (byte) (960 | c >>> 6);
				byteSeq[j++] = (byte) (128 | c & 63);
			} else if ((c < '\ud800' || c > '\udfff')
					&& j <= limit - 3) {
				// 480 likewise acts as lead 0xE0: '€' (U+20AC) becomes E2 82 AC.
				byteSeq[j++] = (byte) (480 | c >>> 12);
				byteSeq[j++] = (byte) (128 | c >>> 6 & 63);
				byteSeq[j++] = (byte) (128 | c & 63);
			} else {
				// Fewer than 4 bytes are left. An unpaired surrogate falls back to the platform
				// encoder; any other char that did not fit above throws.
				if (j > limit - 4) {
					if (c >= '\ud800' && c <= '\udfff') {
						i++;

						if (i == seq.length() || !Character.isSurrogatePair(c, seq.charAt(i))) {
							// unpaired surrogate: fall back to the platform encoder
							byte[] bytes = seq.getBytes(StandardCharsets.UTF_8);
							int length = bytes.length;

							if (length > capacity) {
								throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
							}

							// Writes the whole string from index, overwriting the bytes written so
							// far. The JDK encoder substitutes '?' for unpaired surrogates.
							System.arraycopy(bytes, 0, byteSeq, index, length);
							return index + length;
						}
					}

					throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
				}

				i++;

				if (i != seq.length()) {
					char b = seq.charAt(i);

					if (Character.isSurrogatePair(c, b)) {
						int codePoint = Character.toCodePoint(c, b);
						// Example: U+1F600 becomes F0 9F 98 80.
						byteSeq[j++] = (byte) (240 | codePoint >>> 18);
						byteSeq[j++] = (byte) (128 | codePoint >>> 12 & 63);
						byteSeq[j++] = (byte) (128 | codePoint >>> 6 & 63);
						byteSeq[j++] = (byte) (128 | codePoint & 63);
						continue;
					}
				}

				// unpaired surrogate: fall back to the platform encoder
				byte[] bytes = seq.getBytes(StandardCharsets.UTF_8);
				int length = bytes.length;

				if (length > capacity) {
					throw new ArrayIndexOutOfBoundsException("Not enough space in output buffer to encode UTF-8 string");
				}

				System.arraycopy(bytes, 0, byteSeq, index, length);
				return index + length;
			}
		}

		return j;
	}

	/**
	 * Returns true if the bytes are valid UTF-8.
	 */
	public static boolean isValidUtf8(byte[] bytes, int index, int limit) {
		int byte1;

		// skip the leading ASCII bytes
		int i = index;

		// Signed bytes ≥ 0 are ASCII (0x00–0x7F).
		while (i < limit && bytes[i] >= (byte) 0) {
			i++;
		}

		if (i >= limit) {
			return true;
		}

		while (i < limit) {
			int b = i;
			int idx = b + 1;
			byte1 = bytes[b];

			if (byte1 >= 0) {
				i = idx;
			} else if (byte1 < -32) {
				if (idx >= limit) {
					return false;
				}

				if (byte1 >= -62) {
					int f = idx + 1;

					if (bytes[idx] <= -65) {
						i = f;
						continue;
					}
				}

				return false;
			} else if (byte1 < -16) {
				if (idx >= limit - 1) {
					return false;
				}

				b = idx;
				idx = b + 1;
				i = bytes[b];

				// After 0xE0 the second byte must be ≥ 0xA0, which excludes overlong forms. After
				// 0xED it must be < 0xA0, which excludes surrogates.
				if (i <= -65 && (byte1 != -32 || i >= -96) && (byte1 != -19 || i < -96)) {
					if (bytes[idx] > -65) {
						return false;
					}

					i = idx + 1;
				} else {
					return false;
				}
			} else if (idx >= limit - 2) {
				return false;
			} else {
				b = idx;
				idx = b + 1;
				b = bytes[b];

				// Rejects lead and second-byte combinations outside U+10000–U+10FFFF, then checks
				// the two remaining continuation bytes.
				if (b > -65
						|| ((byte1 << 28) + (b + 112)) >> 30 != 0
						|| bytes[idx] > -65) {
					return false;
				}

				i = idx + 2;

				if (bytes[idx + 1] > -65) {
					return false;
				}
			}
		}

		return true;
	}

}
