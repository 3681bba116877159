/*
 * Tracks the current sample of a track and writes that sample's encryption data to a SampleOutput.
 * Samples come either from a fixed sample table or, when active is true, from the runs of a
 * fragment held in state. advance moves pos forward and steps through the fragment's run counts.
 * getFlags and getCurrentSegment read the sample's sync flag and its encryption box. writeFrame
 * appends the signal byte, the IV and any subsample table. The constructor ends by calling reset,
 * which clears the fragment fields and all counters.
 */
package unnamed;

public final class BlockEncoder {

    public final SampleOutput output;

    public boolean active;
    public int pos, segment, count, step;

    public SampleTable sequence;
    public SampleDefaults dataSource;

    public final FragmentState state;
    public final ByteReader headerBuf;
    public final ByteReader flagBuf;
    public final ByteReader dataBuf;

    public TrackFormat firstFrame;
    public TrackFormat lastFrame;

    public BlockEncoder(
            SampleOutput output,
            SampleTable sequence,
            SampleDefaults dataSource,
            TrackFormat firstFrame) {

        this.output = output;
        this.sequence = sequence;
        this.dataSource = dataSource;
        this.firstFrame = firstFrame;

        // lastFrame keeps firstFrame only when PermissionCompat.isSupportedType accepts its mime
        // type; otherwise it is null and the format is given to output at once below.
        lastFrame = PermissionCompat.isSupportedType(firstFrame.mimeType) ? firstFrame : null;

        state = new FragmentState();
        headerBuf = new ByteReader();
        flagBuf = new ByteReader(1);
        dataBuf = new ByteReader();

        this.sequence = sequence;
        this.dataSource = dataSource;

        if (lastFrame == null) {
            output.setFormat(this.firstFrame);
        }

        reset();
    }

    /**
     * Clears only the listed fragment fields and the counters; run arrays, defaults and
     * encryptionData are left as they are.
     */
    public void reset() {
        FragmentState ch = state;

        ch.runCount = 0;
        ch.decodeTime = 0;
        ch.decodeTimeFlag = false;
        ch.definesSubsamples = false;
        ch.dataNeedsFill = false;
        ch.encryptionBox = null;

        active = false;
        pos = 0;
        segment = 0;
        count = 0;
        step = 0;
    }

    /**
     * pos grows on every call, while count and segment move only when active. For runs {2,3}, five
     * calls return true, false (segment becomes 1), true, true, false. When not active the result
     * is always false.
     */
    public boolean advance() {
        pos++;
        if(!active) return false;

        int[] sizes = state.runSampleCounts;
        if(++count == sizes[segment]) {
            segment++;
            count = 0;
            return false;
        }

        return true;
    }

    public int getFlags() {
        // Without a fragment the flags come from the sample table; with one, the sync flag maps to
        // 0x01 or 0.
        int f = !active ? sequence.flags[pos] : (state.syncFlags[pos] ? 0x01 : 0x00);
        // samples with an active encryption box carry an extra flag
        EncryptionBox chunk = getCurrentSegment();
        return chunk == null ? f : f | 0x40000000;
    }

    /**
     * Returns null when not active. The fragment's own box wins; otherwise the track's box at the
     * defaults' descriptionIndex is used, and either one is returned only if it is marked
     * encrypted.
     */
    public EncryptionBox getCurrentSegment() {
        if(active) {
            FragmentState fragment = state;
            SampleDefaults defaults = fragment.defaults;
            String info = PlatformInfo.description;
            int index = defaults.descriptionIndex;
            EncryptionBox box = fragment.encryptionBox;
            if(box == null) {
                EncryptionBox[] boxes = sequence.track.encryptionBoxes;
                box = boxes == null ? null : boxes[index];
            }
            if(box != null && box.encrypted) {
                return box;
            }
        }
        return null;
    }

    /**
     * Returns the number of bytes appended to output, or 0 when the sample has no encrypted box.
     * The signal byte holds the IV size, with 0x80 set when subsample data follows.
     */
    public int writeFrame(int pid, int profile) {
        EncryptionBox chunk = getCurrentSegment();
        if(chunk == null) {
            return 0;
        }

        int ds = chunk.ivSize;
        ByteReader data;
        // A nonzero ivSize means the IV is read per sample from encryptionData; otherwise the
        // box's defaultIv is wrapped into dataBuf and ds becomes its length.
        if(chunk.ivSize != 0) {
            data = state.encryptionData;
        } else {
            byte[] b = chunk.defaultIv;
            String info = PlatformInfo.description;
            ds = b.length;
            data = dataBuf;
            data.wrap(ds, b);
        }

        boolean scalable = false;
        if(state.definesSubsamples) {
            int i = pos;
            if(state.subsampleFlags[i]) {
                scalable = true;
            }
        }

        // Extended data follows when the sample has its own subsample data or when profile is
        // nonzero.
        boolean hasExtended = (scalable || profile != 0);

        int cpi = ds;
        // For example an 8-byte IV with extended data gives the signal byte 0x88.
        int r = ((ds) | (hasExtended ? 128 : 0));
        flagBuf.data[0] = (byte)r;
        flagBuf.setPosition(0);
        output.appendData(flagBuf, 1, 1);
        output.appendData(data, ds, 1);
        // cpi now counts the signal byte and the IV, e.g. 9 for an 8-byte IV; this is the result
        // when nothing more is written.
        cpi++;

        if(!hasExtended) {
            return cpi;
        }

        // With no subsample data but a nonzero profile, a one-entry table is built here, so an
        // 8-byte IV gives 1 + 8 + 8 = 17.
        if(!scalable) {
            ByteReader buf = headerBuf;
            buf.resize(8);

            byte[] da = buf.data;
            // Builds an 8-byte table with one entry: the count 1, then profile as 2 big-endian bytes,
            // then pid as 4 big-endian bytes.
            da[0] = (byte) ((0) & 0xFF);
            da[1] = (byte) ((1) & 0xFF);
            da[2] = (byte) ((profile >> 8) & 0xFF);
            da[3] = (byte) (profile & 0xFF);
            da[4] = (byte) (((pid >> 24) & 0xFF));
            da[5] = (byte) (((pid >> 16) & 0xFF));
            da[6] = (byte) (((pid >>  8) & 0xFF));
            da[7] = (byte) ((pid & 0xFF));

            output.appendData(buf, 8, 1);

            cpi += 8;
            return cpi;
        } else {
            ByteReader buf = state.encryptionData;

            // Peeks at the entry count and steps back 2 bytes so the appended or copied table
            // starts with that count.
            int mfc = buf.readUnsignedShort();
            buf.skipBytes(-2);

            // Two bytes of count plus 6 bytes per entry: 3 entries give 20 bytes.
            int scaleData = 2 + (6 * mfc);
            if(profile != 0) {
                // copy the entries so the first count can be raised by profile
                ByteReader source = buf;
                buf = headerBuf;
                buf.resize(scaleData);

                byte[] ts = buf.data;
                source.readBytes(ts, 0, scaleData);

                // The first entry's 2-byte count sits at bytes 2 and 3; profile is added to it,
                // e.g. 10 + 5 = 15, and only the low 16 bits are written back.
                int rs = ((ts[2] & 0xFF) << 8) | (ts[3] & 0xFF);

                rs += profile;
                ts[2] = (byte) ((rs >> 8) & 0xFF);
                ts[3] = (byte) ((rs) & 0xFF);
            }

            output.appendData(buf, scaleData, 1);

            ds += scaleData;
        }

        // Result is signal byte plus IV plus table, e.g. 1 + 8 + 20 = 29.
        ds++;
        return ds;
    }
}
