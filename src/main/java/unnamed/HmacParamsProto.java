/*
 * Protobuf-style parameters of an HMAC key, the hash type and tag size, nested inside HmacKeyProto
 * and HmacFormatProto. Values are read through WireFields and written with ProtoMessage's
 * writeIntField.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * The parameters message of an HMAC key: hash (field 1) and tag size in bytes (field 2).
 */
public final class HmacParamsProto extends ProtoMessage {
    /**
     * Wire number 0 is the default, so a hash that was never set reads as UNKNOWN_HASH.
     */
    private HashTypeProto hash = HashTypeProto.UNKNOWN_HASH;
    private int tagSize;

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new HmacParamsProto());
    }

    public HashTypeProto getHash() {
        return hash;
    }

    public void setHash(HashTypeProto hash) {
        this.hash = hash;
    }

    public int getTagSize() {
        return tagSize;
    }

    public void setTagSize(int tagSize) {
        this.tagSize = tagSize;
    }

    /** Parses the wire form; fields it does not know are skipped. */
    public static HmacParamsProto parseFrom(byte[] data) throws ProtoParseException {
        WireFields fields = WireFields.parse(data);
        HmacParamsProto params = new HmacParamsProto();
        // forNumber maps a number no constant has to UNRECOGNIZED instead of failing. For example,
        // 9 becomes UNRECOGNIZED.
        params.hash = HashTypeProto.forNumber(fields.getInt(1));
        params.tagSize = fields.getInt(2);
        return params;
    }

    @Override
    public byte[] toByteArray() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writes the constant's own number, so UNRECOGNIZED is written as -1, not as the number
        // that was read.
        writeIntField(out, 1, hash.number);
        writeIntField(out, 2, tagSize);
        return out.toByteArray();
    }

    @Override
    protected ProtoMessage mutableCopy() {
        HmacParamsProto copy = new HmacParamsProto();
        copy.hash = hash;
        copy.tagSize = tagSize;
        return copy;
    }
}
