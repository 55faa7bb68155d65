// Stand-in for the FIT library's Decode class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/** Reads FIT bytes: headers, definition and data records, compressed timestamps, CRCs, chained files. */
public class Decode {
    private static final int[] CRC_TABLE = {
            0x0000, 0xCC01, 0xD801, 0x1400, 0xF001, 0x3C00, 0x2800, 0xE401,
            0xA001, 0x6C00, 0x7800, 0xB401, 0x5000, 0x9C01, 0x8801, 0x4400};
    private static final int TIMESTAMP_FIELD = 253;
    private static final int CRC_SIZE = 2;

    private boolean invalidFileDataSize;
    private boolean ignoreDataSize;

    public boolean isFileFit(InputStream in) {
        return headerSize(readAll(in), 0) != 0;
    }

    /** True when every chained file has a valid header, fits in the stream and has a right CRC. */
    public boolean checkFileIntegrity(InputStream in) {
        byte[] data = readAll(in);
        invalidFileDataSize = false;
        int start = 0;
        do {
            int headerSize = headerSize(data, start);
            int recordsEnd = headerSize == 0 || !headerCrcMatches(data, start, headerSize)
                    ? -1 : checkedRecordsEnd(data, start, headerSize);
            if (recordsEnd < 0) {
                return false;
            }
            start = recordsEnd + CRC_SIZE;
        } while (start < data.length);
        return true;
    }

    /** Whether the last run or check met a header whose data size does not match the bytes. */
    public boolean getInvalidFileDataSize() {
        return invalidFileDataSize;
    }

    /** Makes the next run read the records up to the stream's last two bytes, ignoring the header's data size. */
    public void nextFile() {
        ignoreDataSize = true;
    }

    /** Decodes the whole stream, handing each message to sink; any bad input throws FitRuntimeException. */
    void read(InputStream in, Consumer<Mesg> sink) {
        byte[] data = readAll(in);
        boolean toStreamEnd = ignoreDataSize;
        ignoreDataSize = false;
        invalidFileDataSize = false;
        int start = 0;
        do {
            int headerSize = headerSize(data, start);
            if (headerSize == 0 || !headerCrcMatches(data, start, headerSize)) {
                throw new FitRuntimeException(start == 0 ? "Not a FIT file" : "Bad FIT header at byte " + start);
            }
            int recordsEnd = toStreamEnd ? data.length - CRC_SIZE : checkedRecordsEnd(data, start, headerSize);
            if (recordsEnd < 0) {
                throw new FitRuntimeException(invalidFileDataSize
                        ? "FIT header data size does not match the file" : "FIT file CRC mismatch");
            }
            if (recordsEnd < start + headerSize) {
                throw new FitRuntimeException("FIT file too short");
            }
            new FileReader(data, start + headerSize, recordsEnd, sink).readRecords();
            start = recordsEnd + CRC_SIZE;
        } while (!toStreamEnd && start < data.length);
    }

    /**
     * Where the records of the file at start end, or -1 when its data size or CRC is wrong. The data
     * size is taken as wrong when it runs past the stream or when the CRC holds only at the stream's end.
     */
    private int checkedRecordsEnd(byte[] data, int start, int headerSize) {
        long recordsEnd = start + headerSize + dataSize(data, start);
        boolean pastEnd = recordsEnd + CRC_SIZE > data.length;
        if (pastEnd || crc(data, start, (int) recordsEnd + CRC_SIZE) != 0) {
            invalidFileDataSize = pastEnd || crc(data, start, data.length) == 0;
            return -1;
        }
        return (int) recordsEnd;
    }

    private static byte[] readAll(InputStream in) {
        try {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new FitRuntimeException("Cannot read FIT data", e);
        }
    }

    /** The header size (12 or 14) when a FIT header starts at start, else 0. */
    private static int headerSize(byte[] data, int start) {
        int size = start < data.length ? data[start] & 0xFF : 0;
        boolean fit = (size == 12 || size == 14) && data.length - start >= size
                && data[start + 8] == '.' && data[start + 9] == 'F' && data[start + 10] == 'I' && data[start + 11] == 'T';
        return fit ? size : 0;
    }

    private static boolean headerCrcMatches(byte[] data, int start, int headerSize) {
        int stored = headerSize == 14 ? (data[start + 12] & 0xFF) | (data[start + 13] & 0xFF) << 8 : 0;
        return stored == 0 || crc(data, start, start + 12) == stored;
    }

    private static long dataSize(byte[] data, int start) {
        long size = 0;
        for (int i = 7; i >= 4; i--) {
            size = size << 8 | (data[start + i] & 0xFF);
        }
        return size;
    }

    private static int crc(byte[] data, int from, int to) {
        int crc = 0;
        for (int i = from; i < to; i++) {
            int b = data[i] & 0xFF;
            int tmp = CRC_TABLE[crc & 0xF];
            crc = (crc >> 4) & 0x0FFF;
            crc = crc ^ tmp ^ CRC_TABLE[b & 0xF];
            tmp = CRC_TABLE[crc & 0xF];
            crc = (crc >> 4) & 0x0FFF;
            crc = crc ^ tmp ^ CRC_TABLE[(b >> 4) & 0xF];
        }
        return crc;
    }

    private record Definition(int mesgNum, boolean bigEndian, int[] nums, int[] sizes, int[] types, int developerSize) {
    }

    /** The records of one FIT file, with that file's definitions, last timestamp and accumulators. */
    private static final class FileReader {
        private final byte[] data;
        private final int end;
        private final Consumer<Mesg> sink;
        private final Definition[] definitions = new Definition[16];
        private final Map<Long, long[]> accumulators = new HashMap<>();
        private int pos;
        private long lastTimestamp;

        FileReader(byte[] data, int pos, int end, Consumer<Mesg> sink) {
            this.data = data;
            this.pos = pos;
            this.end = end;
            this.sink = sink;
        }

        void readRecords() {
            while (pos < end) {
                int header = data[take(1)] & 0xFF;
                if ((header & 0x80) != 0) {
                    int offset = header & 0x1F;
                    long timestamp = (lastTimestamp & ~0x1FL) + offset;
                    if (offset < (lastTimestamp & 0x1F)) {
                        timestamp += 32;
                    }
                    lastTimestamp = timestamp;
                    readData((header >> 5) & 0x03, timestamp);
                } else if ((header & 0x40) != 0) {
                    readDefinition(header & 0x0F, (header & 0x20) != 0);
                } else {
                    readData(header & 0x0F, null);
                }
            }
        }

        /** Moves past n bytes and returns where they start. */
        private int take(int n) {
            if (pos + n > end) {
                throw new FitRuntimeException("FIT record runs past the end of the data at byte " + pos);
            }
            pos += n;
            return pos - n;
        }

        private void readDefinition(int localType, boolean hasDeveloperFields) {
            int p = take(5);
            boolean bigEndian = data[p + 1] == 1;
            int first = data[p + 2] & 0xFF;
            int second = data[p + 3] & 0xFF;
            int count = data[p + 4] & 0xFF;
            int[] nums = new int[count];
            int[] sizes = new int[count];
            int[] types = new int[count];
            int q = take(3 * count);
            for (int i = 0; i < count; i++) {
                nums[i] = data[q + 3 * i] & 0xFF;
                sizes[i] = data[q + 3 * i + 1] & 0xFF;
                types[i] = data[q + 3 * i + 2] & 0xFF;
            }
            int developerSize = 0;
            if (hasDeveloperFields) {
                int developerCount = data[take(1)] & 0xFF;
                int r = take(3 * developerCount);
                for (int i = 0; i < developerCount; i++) {
                    developerSize += data[r + 3 * i + 1] & 0xFF;
                }
            }
            int mesgNum = bigEndian ? first << 8 | second : second << 8 | first;
            definitions[localType] = new Definition(mesgNum, bigEndian, nums, sizes, types, developerSize);
        }

        private void readData(int localType, Long compressedTimestamp) {
            Definition definition = definitions[localType];
            if (definition == null) {
                throw new FitRuntimeException("FIT data record for undefined local message type " + localType);
            }
            Mesg mesg = Factory.createMesg(definition.mesgNum());
            for (int i = 0; i < definition.nums().length; i++) {
                int size = definition.sizes()[i];
                List<Object> values = readValues(take(size), size, definition.types()[i], definition.bigEndian());
                if (values != null) {
                    Field field = Factory.createField(mesg.num, definition.nums()[i], definition.types()[i]);
                    field.values.addAll(values);
                    mesg.fields.add(field);
                }
            }
            // Developer field bytes are only skipped here, so no developer data ever reaches a
            // message in this stub, unlike the FIT SDK, which decodes developer fields and gives
            // them to its listeners.
            take(definition.developerSize());
            if (compressedTimestamp != null) {
                mesg.setRawValue(TIMESTAMP_FIELD, 0, compressedTimestamp);
            } else if (mesg.getRawValue(TIMESTAMP_FIELD, 0) instanceof Long timestamp) {
                lastTimestamp = timestamp;
            }
            expandComponents(mesg);
            sink.accept(mesg);
        }

        /** The field's values, or null when it is absent (every value invalid, or a size that fits no value). */
        private List<Object> readValues(int p, int size, int type, boolean bigEndian) {
            if ((type & 0x1F) == BaseType.STRING) {
                int length = 0;
                while (length < size && data[p + length] != 0) {
                    length++;
                }
                return length == 0 ? null : List.of(new String(data, p, length, StandardCharsets.UTF_8));
            }
            int unit = BaseType.size(type);
            if (size == 0 || size % unit != 0) {
                return null;
            }
            List<Object> values = new ArrayList<>();
            boolean present = false;
            for (int at = p; at < p + size; at += unit) {
                Object value = BaseType.read(data, at, type, bigEndian);
                values.add(value);
                present |= value != null && !((type & 0x1F) == BaseType.BYTE && (Long) value == 0xFF);
            }
            return present ? values : null;
        }

        private void expandComponents(Mesg mesg) {
            Set<Integer> held = new HashSet<>();
            for (Field field : mesg.fields) {
                held.add(field.num);
            }
            for (Field source : new ArrayList<>(mesg.fields)) {
                if (!source.components.isEmpty()) {
                    expand(mesg, source, source.values, held);
                }
            }
        }

        /**
         * Unpacks the bits of the source's values (least significant first, element after element) into
         * the component destinations, which then expand their own components.
         */
        private void expand(Mesg mesg, Field source, List<Object> elements, Set<Integer> held) {
            int width = 8 * BaseType.size(source.type);
            int count = 0;
            while (count < elements.size() && elements.get(count) instanceof Long) {
                count++;
            }
            int bit = 0;
            for (Field.Component component : source.components) {
                if (bit + component.bits() > count * width) {
                    return;
                }
                long raw = 0;
                for (int i = 0; i < component.bits(); i++, bit++) {
                    raw |= ((Long) elements.get(bit / width) >>> (bit % width) & 1L) << i;
                }
                if (component.accumulate()) {
                    raw = accumulate(mesg.num, component, raw);
                }
                int destNum = component.destFieldNum();
                Field template = Factory.templateField(mesg.num, destNum);
                if (held.contains(destNum) || template == null) {
                    continue;
                }
                Field dest = mesg.getField(destNum);
                if (dest == null) {
                    dest = new Field(template);
                }
                Object destRaw = dest.toRaw(raw / component.scale() - component.offset(), dest.scale, dest.offset);
                mesg.store(dest, dest.values.size(), destRaw);
                if (!dest.components.isEmpty()) {
                    expand(mesg, dest, List.of(destRaw), held);
                }
            }
        }

        private long accumulate(int mesgNum, Field.Component component, long raw) {
            long[] state = accumulators.computeIfAbsent((long) mesgNum << 16 | component.destFieldNum(), k -> new long[2]);
            state[1] += (raw - state[0]) & ((1L << component.bits()) - 1);
            state[0] = raw;
            return state[1];
        }
    }
}
