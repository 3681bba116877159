/*
 * Holds four kind constants, with bytes 0 to 3, and three TypedConverters. Each converter maps
 * ConversionSource to its own target class through a function object. The kind byte is the only
 * instance state.
 */
package unnamed;

public final class ConverterKind {

    public static final ConverterKind ZERO = new ConverterKind((byte) 0);
    public static final TypedConverter FIRST_CONVERTER = new TypedConverter(ConversionSource.class, FirstConversionTarget.class, new KeyFunctions((byte) 8));
    public static final ConverterKind ONE = new ConverterKind((byte) 1);
    public static final ConverterKind TWO = new ConverterKind((byte) 2);

    public static final TypedConverter SECOND_CONVERTER = new TypedConverter(ConversionSource.class, SecondConversionTarget.class, new ParserFunctions((byte) 8));

    public static final ConverterKind THREE = new ConverterKind((byte) 3);

    public static final TypedConverter THIRD_CONVERTER = new TypedConverter(ConversionSource.class, ThirdConversionTarget.class, new SerializerFunctions((byte) 27));

    /**
     * The only state; two instances with the same byte are still distinct objects.
     */
    public final byte kind;

    public ConverterKind(byte kind) {
        this.kind = kind;
    }
}
