/*
 * Holds four shared CodecFlag constants. One false and true pair has no codec, and the other pair
 * is built on ProtoCodec.KIND_6 in the static initializer.
 */
package unnamed;

public abstract class FlagPresets {
    public static final CodecFlag DEFAULT_FALSE = new CodecFlag((ProtoCodec) null, false);
    public static final CodecFlag DEFAULT_TRUE = new CodecFlag((ProtoCodec) null, true);
    public static final CodecFlag SHARED_FALSE;
    public static final CodecFlag SHARED_TRUE;

    static {
        ProtoCodec protoCodec = ProtoCodec.KIND_6;
        SHARED_FALSE = new CodecFlag(protoCodec, false);
        SHARED_TRUE = new CodecFlag(protoCodec, true);
    }
}
