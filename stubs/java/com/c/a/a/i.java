/* Stand-in for the protobuf runtime the RPC messages extend: an obfuscated build of Square Wire 1.x whose names do not match the published jar. Only the members the messages and RpcClient call, doing real proto2 encoding of the field types they declare. i is the message base class. */
package com.c.a.a;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class i {

    /** Cached hash code of the message; 0 means not computed yet. */
    protected transient int b;

    /** Takes over what the builder holds beyond the fields, which here is nothing. */
    protected final void a(a_2 builder) {
    }

    protected final boolean a(Object x, Object y) {
        return x == y || (x != null && x.equals(y));
    }

    /** Encodes the set fields in tag order. */
    public final byte[] b() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (value != null) {
                    o proto = field.getAnnotation(o.class);
                    writeVarint(out, proto.a() << 3 | proto.b().wireType);
                    proto.b().write(out, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The annotated fields of a message class, by tag. */
    static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getFields()) {
            if (field.getAnnotation(o.class) != null) {
                fields.add(field);
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field x, Field y) {
                return x.getAnnotation(o.class).a() - y.getAnnotation(o.class).a();
            }
        });
        return fields;
    }

    /** Throws when a required field of the message type is null in holder (a builder or a message). */
    static void checkRequired(Class<?> type, Object holder) {
        try {
            for (Field field : fields(type)) {
                if (field.getAnnotation(o.class).c() == c.REQUIRED
                        && holder.getClass().getField(field.getName()).get(holder) == null) {
                    throw new IllegalStateException("Required field not set: " + field.getName());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    public abstract static class a_2 {

        /** Throws IllegalStateException when a required field is not set. */
        protected void b() {
            checkRequired(getClass().getEnclosingClass(), this);
        }

        /** Builds the message. */
        public abstract i c();
    }

    /** Field types; negative int32 and enum values take ten bytes, as proto2 has it. */
    public enum b_2 {
        INT32(0), INT64(0), ENUM(0), STRING(2);

        final int wireType;

        b_2(int wireType) {
            this.wireType = wireType;
        }

        void write(ByteArrayOutputStream out, Object value) {
            switch (this) {
            case INT32:
                writeVarint(out, (Integer) value);
                break;
            case INT64:
                writeVarint(out, (Long) value);
                break;
            case ENUM:
                writeVarint(out, ((n) value).a());
                break;
            default:
                byte[] bytes = utf8((String) value);
                writeVarint(out, bytes.length);
                out.write(bytes, 0, bytes.length);
            }
        }

        /** raw is a Long for varint types and a byte[] for strings. An unknown enum code gives null. */
        Object read(Object raw, Class<?> type) throws UnsupportedEncodingException {
            switch (this) {
            case INT32:
                return (int) (long) (Long) raw;
            case INT64:
                return raw;
            case ENUM:
                for (Object constant : type.getEnumConstants()) {
                    if (((n) constant).a() == (int) (long) (Long) raw) {
                        return constant;
                    }
                }
                return null;
            default:
                return new String((byte[]) raw, "UTF-8");
            }
        }

        private static byte[] utf8(String value) {
            try {
                return value.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public enum c {
        REQUIRED, OPTIONAL
    }
}
