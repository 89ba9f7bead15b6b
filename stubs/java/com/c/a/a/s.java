/* Stand-in for the protobuf runtime (obfuscated Square Wire 1.x): s parses proto2 bytes into a message. */
package com.c.a.a;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class s {

    /**
     * Parses bytes into a message of the given class, through its builder when it has one. Unknown
     * tags are skipped; a missing required field throws IllegalStateException.
     */
    public i a(byte[] bytes, Class<?> type) throws IOException {
        Map<Integer, Field> byTag = new HashMap<Integer, Field>();
        for (Field field : i.fields(type)) {
            byTag.put(field.getAnnotation(o.class).a(), field);
        }
        Map<String, Object> values = new HashMap<String, Object>();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        while (in.available() > 0) {
            long key = readVarint(in);
            int wireType = (int) (key & 7);
            Object raw;
            if (wireType == 0) {
                raw = readVarint(in);
            } else if (wireType == 2) {
                raw = readBytes(in, (int) readVarint(in));
            } else if (wireType == 1 || wireType == 5) {
                raw = readBytes(in, wireType == 1 ? 8 : 4);
            } else {
                // Group wire types 3 and 4 throw IOException in this stub, unlike Wire, which can
                // skip unknown groups.
                throw new IOException("Unsupported wire type " + wireType);
            }
            Field field = byTag.get((int) (key >>> 3));
            // Unknown tags are dropped here, unlike Wire, which keeps them with the message as
            // unknown fields.
            if (field != null && field.getAnnotation(o.class).b().wireType == wireType) {
                values.put(field.getName(), field.getAnnotation(o.class).b().read(raw, field.getType()));
            }
        }
        try {
            for (Class<?> nested : type.getDeclaredClasses()) {
                if (i.a_2.class.isAssignableFrom(nested)) {
                    i.a_2 builder = (i.a_2) nested.newInstance();
                    for (Map.Entry<String, Object> value : values.entrySet()) {
                        nested.getField(value.getKey()).set(builder, value.getValue());
                    }
                    return builder.c();
                }
            }
            i message = (i) type.newInstance();
            for (Map.Entry<String, Object> value : values.entrySet()) {
                type.getField(value.getKey()).set(message, value.getValue());
            }
            i.checkRequired(type, message);
            return message;
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    private static long readVarint(ByteArrayInputStream in) throws IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            int b = in.read();
            if (b < 0) {
                throw new EOFException("Truncated message");
            }
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("Malformed varint");
    }

    private static byte[] readBytes(ByteArrayInputStream in, int size) throws IOException {
        if (size < 0 || in.available() < size) {
            throw new EOFException("Truncated message");
        }
        byte[] bytes = new byte[size];
        in.read(bytes, 0, size);
        return bytes;
    }
}
