/*
 * Computes the encoded byte size of one map entry in protobuf wire format. The key is written as
 * field 1 and the value as field 2, each as a tag plus a payload sized by its FieldType. The key
 * and value types are kept in the entry metadata built by the constructor, together with the
 * default entry.
 */
package unnamed;

public final class MapEntrySizer {
    public final BillingConfigCallback entryMeta;

    public MapEntrySizer(FieldType keyType, FieldType valueType, DefaultEntry defaultEntry) {
        // The first slot is the key type and the second the value type; computeEntrySize reads
        // them back from those two slots.
        this.entryMeta = new BillingConfigCallback((Object) keyType, valueType, (Object) defaultEntry, (byte) 10);
    }

    public static int computeEntrySize(BillingConfigCallback meta, Object key, Object value) {
        int i;
        FieldType keyType = (FieldType) meta.first;
        int i2 = ByteSizeConstants.base;
        int h = WireSizes.tagSize(1);
        if (keyType == FieldType.GROUP) {
            // A group is framed by a start tag and an end tag, so its tag cost counts twice.
            h *= 2;
        }
        switch (keyType.ordinal()) {
            case 0:
                i = 8;
                break;
            case 1:
                i = 4;
                break;
            case 2:
            case 3:
                // Varint types are sized from the actual value, so small numbers cost fewer bytes.
                i = WireSizes.varint64Size(((Long) key).longValue());
                break;
            case 4:
            case 13:
                // The int is widened to long, so a negative value is sized as a 64-bit varint
                // rather than a 32-bit one.
                i = WireSizes.varint64Size(((Integer) key).intValue());
                break;
            case 5:
            case 15:
                i = 8;
                break;
            case 6:
            case 14:
                i = 4;
                break;
            case 7:
                i = 1;
                break;
            case 8:
                if (key instanceof ByteBlock) {
                    int size = ((ByteBlock) key).size();
                    // Length-delimited payloads cost a varint length prefix plus the bytes. A
                    // 200-byte block takes varint32Size(200) + 200.
                    i = WireSizes.varint32Size(size) + size;
                    break;
                } else {
                    i = WireSizes.stringSize((String) key);
                    break;
                }
            case 9:
                // Ordinal 9 uses the message size with no length prefix. Ordinal 10 below adds the
                // prefix.
                i = ((BaseMessage) ((EncodableMessage) key)).computeSize(null);
                break;
            case 10:
                int a = ((BaseMessage) ((EncodableMessage) key)).computeSize(null);
                i = WireSizes.varint32Size(a) + a;
                break;
            case 11:
                if (key instanceof ByteBlock) {
                    int size2 = ((ByteBlock) key).size();
                    i = WireSizes.varint32Size(size2) + size2;
                    break;
                } else {
                    int length = ((byte[]) key).length;
                    i = WireSizes.varint32Size(length) + length;
                    break;
                }
            case 12:
                i = WireSizes.varint32Size(((Integer) key).intValue());
                break;
            case 16:
                int intValue = ((Integer) key).intValue();
                // Zigzag encoding maps signed values to small unsigned ones. For -1, (-1 >> 31) ^
                // (-1 << 1) = -1 ^ -2 = 1, which is sized as a one-byte varint.
                i = WireSizes.varint32Size((intValue >> 31) ^ (intValue << 1));
                break;
            case 17:
                long longValue = ((Long) key).longValue();
                i = WireSizes.varint64Size((longValue >> 63) ^ (longValue << 1));
                break;
            default:
                ExceptionThrower.raise("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        // The key part so far is the key tag plus the key payload. The value part is built the
        // same way with field number 2.
        int i3 = h + i;
        FieldType valueType = (FieldType) meta.second;
        int h2 = WireSizes.tagSize(2);
        if (valueType == FieldType.GROUP) {
            h2 *= 2;
        }
        // Starting at 1 is what sizes ordinal 7 as one byte, since that case only breaks.
        int i4 = 1;
        switch (valueType.ordinal()) {
            case 0:
                i4 = 8;
                break;
            case 1:
                i4 = 4;
                break;
            case 2:
            case 3:
                i4 = WireSizes.varint64Size(((Long) value).longValue());
                break;
            case 4:
            case 13:
                i4 = WireSizes.varint64Size(((Integer) value).intValue());
                break;
            case 5:
            case 15:
                i4 = 8;
                break;
            case 6:
            case 14:
                i4 = 4;
                break;
            case 7:
                break;
            case 8:
                if (value instanceof ByteBlock) {
                    int size3 = ((ByteBlock) value).size();
                    i4 = WireSizes.varint32Size(size3) + size3;
                    break;
                } else {
                    i4 = WireSizes.stringSize((String) value);
                    break;
                }
            case 9:
                i4 = ((BaseMessage) ((EncodableMessage) value)).computeSize(null);
                break;
            case 10:
                int a2 = ((BaseMessage) ((EncodableMessage) value)).computeSize(null);
                i4 = WireSizes.varint32Size(a2) + a2;
                break;
            case 11:
                if (value instanceof ByteBlock) {
                    int size4 = ((ByteBlock) value).size();
                    i4 = WireSizes.varint32Size(size4) + size4;
                    break;
                } else {
                    int length2 = ((byte[]) value).length;
                    i4 = WireSizes.varint32Size(length2) + length2;
                    break;
                }
            case 12:
                i4 = WireSizes.varint32Size(((Integer) value).intValue());
                break;
            case 16:
                int intValue2 = ((Integer) value).intValue();
                i4 = WireSizes.varint32Size((intValue2 >> 31) ^ (intValue2 << 1));
                break;
            case 17:
                long longValue2 = ((Long) value).longValue();
                i4 = WireSizes.varint64Size((longValue2 >> 63) ^ (longValue2 << 1));
                break;
            default:
                ExceptionThrower.raise("There is no way to get here, but the compiler thinks otherwise.");
                return 0;
        }
        // The total is key tag + key payload + value tag + value payload. No outer length prefix
        // for the entry itself is included.
        return i3 + h2 + i4;
    }
}
