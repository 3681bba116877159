package unnamed;

/** Turns measurement records into batch messages and back. */
public final class ProtoSerializer extends BaseHolder {
    public ProtoSerializer(MeasurementRuntime runtime) {
        super(runtime);
    }

    public static BatchBuilder parseFrom(BatchBuilder builder, byte[] data) throws ProtoParseException {
        if (data == null) {
            throw new ProtoParseException("No batch bytes.");
        }
        return builder.mergeFrom(data);
    }

    /** The stored form of default event parameters: an event with the record's name and parameters. */
    public BatchEntry serialize(RawParams params) {
        return BatchEntry.fromParams(params.name, params.timestamp, params.params);
    }

    /** A readable form of the batch for the verbose log. */
    public String toLogString(BatchProto batch) {
        StringBuilder text = new StringBuilder("batch {\n");
        for (int i = 0; i < batch.getEntryCount(); i++) {
            BatchEntry entry = batch.getEntry(i);
            text.append("  event { name: ").append(entry.name).append(" timestamp: ").append(entry.timestamp)
                    .append(" upload_timestamp: ").append(entry.uploadTimestamp).append(" params: ").append(entry.params).append(" }\n");
        }
        return text.append("}").toString();
    }
}
