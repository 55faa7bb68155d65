// Stand-in for the FIT library's Field class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One field of a message: its profile definition and its stored (unscaled) values. Integer values
 * are kept as Long, floating-point values as Double and text as String; an absent element is null.
 */
public class Field {
    final String name;
    final int num;
    final int type;
    final double scale;
    final double offset;
    final List<SubField> subFields;
    final List<Component> components;
    final List<Object> values;

    /** Units, accumulation and profile type belong to the template's shape; decoding needs none of them. */
    public Field(String name, int num, int type, double scale, double offset, String units, boolean accumulated,
                 Profile.Type profileType) {
        this.name = name;
        this.num = num;
        this.type = type;
        this.scale = scale;
        this.offset = offset;
        this.subFields = new ArrayList<>();
        this.components = new ArrayList<>();
        this.values = new ArrayList<>();
    }

    /** Copies the values; the profile definition (subfields, components) is shared with the template. */
    Field(Field other) {
        this.name = other.name;
        this.num = other.num;
        this.type = other.type;
        this.scale = other.scale;
        this.offset = other.offset;
        this.subFields = other.subFields;
        this.components = other.components;
        this.values = new ArrayList<>(other.values);
    }

    public Integer getIntegerValue() {
        Number value = numberValue(0, scale, offset);
        return value == null ? null : value.intValue();
    }

    /** Declares a subfield: this field read with another scale and offset while refFieldNum holds one of refValues. */
    void addSubField(double scale, double offset, int refFieldNum, long... refValues) {
        subFields.add(new SubField(scale, offset, refFieldNum, refValues));
    }

    /** Declares the next component: the next {@code bits} bits of this field, unpacked into destFieldNum. */
    void addComponent(int destFieldNum, int bits, double scale, double offset, boolean accumulate) {
        components.add(new Component(destFieldNum, bits, scale, offset, accumulate));
    }

    Object rawValue(int index) {
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    Number numberValue(int index, double scale, double offset) {
        if (!(rawValue(index) instanceof Number raw)) {
            return null;
        }
        if (scale == 1 && offset == 0) {
            return raw;
        }
        return raw.doubleValue() / scale - offset;
    }

    /** Turns a caller's value into the stored form, using the given scale and offset. */
    Object toRaw(Object value, double scale, double offset) {
        if (!(value instanceof Number number)) {
            return value;
        }
        if (BaseType.isFloat(type)) {
            return (number.doubleValue() + offset) * scale;
        }
        if (scale == 1 && offset == 0 && !(number instanceof Float || number instanceof Double)) {
            return number.longValue();
        }
        return Math.round((number.doubleValue() + offset) * scale);
    }

    void setRawValue(int index, Object raw) {
        while (values.size() < index) {
            values.add(null);
        }
        if (index == values.size()) {
            values.add(raw);
        } else {
            values.set(index, raw);
        }
    }

    boolean isEmpty() {
        return values.stream().allMatch(Objects::isNull);
    }

    record SubField(double scale, double offset, int refFieldNum, long[] refValues) {
    }

    record Component(int destFieldNum, int bits, double scale, double offset, boolean accumulate) {
    }
}
