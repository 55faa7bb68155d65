// Stand-in for the FIT library's Mesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.IntFunction;

/** A FIT message: a global message number, its profile name and the fields it holds. */
public class Mesg {
    final String name;
    final int num;
    final List<Field> fields = new ArrayList<>();

    public Mesg(String name, int num) {
        this.name = name;
        this.num = num;
    }

    /** Deep copy. */
    public Mesg(Mesg other) {
        this(other.name, other.num);
        for (Field field : other.fields) {
            fields.add(new Field(field));
        }
    }

    public void addField(Field field) {
        fields.add(field);
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public Field getField(int num) {
        for (Field field : fields) {
            if (field.num == num) {
                return field;
            }
        }
        return null;
    }

    public Byte getFieldByteValue(int num, int index, int subfieldIndex) {
        return value(num, index, subfieldIndex, Number::byteValue);
    }

    public Short getFieldShortValue(int num, int index, int subfieldIndex) {
        return value(num, index, subfieldIndex, Number::shortValue);
    }

    public Integer getFieldIntegerValue(int num, int index, int subfieldIndex) {
        return value(num, index, subfieldIndex, Number::intValue);
    }

    public Long getFieldLongValue(int num, int index, int subfieldIndex) {
        return value(num, index, subfieldIndex, Number::longValue);
    }

    public Float getFieldFloatValue(int num, int index, int subfieldIndex) {
        return value(num, index, subfieldIndex, Number::floatValue);
    }

    public String getFieldStringValue(int num, int index, int subfieldIndex) {
        // The subfield index is ignored here and the raw value is returned only when it is already
        // a String, whereas the library's getFieldStringValue reads the requested subfield.
        return getRawValue(num, index) instanceof String text ? text : null;
    }

    public Integer[] getFieldIntegerValues(int num, int subfieldIndex) {
        return values(num, subfieldIndex, Integer[]::new, Number::intValue);
    }

    public Long[] getFieldLongValues(int num, int subfieldIndex) {
        return values(num, subfieldIndex, Long[]::new, Number::longValue);
    }

    public Float[] getFieldFloatValues(int num, int subfieldIndex) {
        return values(num, subfieldIndex, Float[]::new, Number::floatValue);
    }

    public int getNumFieldValues(int num, int subfieldIndex) {
        Field field = getField(num);
        return field == null ? 0 : field.values.size();
    }

    /**
     * Stores value (scaled by the field or subfield) at index; index == count appends, null clears.
     * A field the message lacks is added from the message's profile template.
     */
    public void setFieldValue(int num, int index, Object value, int subfieldIndex) {
        Field field = fieldForWrite(num, value);
        Field.SubField subField = subField(field, subfieldIndex);
        Object raw = subField == null
                ? field.toRaw(value, field.scale, field.offset)
                : field.toRaw(value, subField.scale(), subField.offset());
        store(field, index, raw);
    }

    protected DateTime timestampToDateTime(Long timestamp) {
        return timestamp == null ? null : new DateTime(timestamp);
    }

    Object getRawValue(int num, int index) {
        Field field = getField(num);
        return field == null ? null : field.rawValue(index);
    }

    void setRawValue(int num, int index, Object raw) {
        store(fieldForWrite(num, raw), index, raw);
    }

    /** Stores an already unscaled value; a field left without values is removed. */
    void store(Field field, int index, Object raw) {
        if (!fields.contains(field)) {
            fields.add(field);
        }
        field.setRawValue(index, raw);
        if (field.isEmpty()) {
            fields.remove(field);
        }
    }

    private Field fieldForWrite(int num, Object value) {
        Field field = getField(num);
        if (field != null) {
            return field;
        }
        int fallbackType = value instanceof String ? BaseType.STRING
                : value instanceof Float || value instanceof Double ? 0x89 : 0x8E;
        return Factory.createField(this.num, num, fallbackType);
    }

    private static Field.SubField subField(Field field, int subfieldIndex) {
        return subfieldIndex >= 0 && subfieldIndex < field.subFields.size() ? field.subFields.get(subfieldIndex) : null;
    }

    /** A subfield applies unless its reference field is present and holds none of its reference values. */
    private boolean isActive(Field.SubField subField) {
        // When the reference field is absent this returns true, so the subfield's scale and offset
        // are still applied and a value comes back; the library's Mesg returns null for a subfield
        // whose reference field is missing.
        if (!(getRawValue(subField.refFieldNum(), 0) instanceof Long reference)) {
            return true;
        }
        for (long value : subField.refValues()) {
            if (value == reference) {
                return true;
            }
        }
        return false;
    }

    private Number number(Field field, int index, int subfieldIndex) {
        Field.SubField subField = subField(field, subfieldIndex);
        if (subField == null) {
            return field.numberValue(index, field.scale, field.offset);
        }
        return isActive(subField) ? field.numberValue(index, subField.scale(), subField.offset()) : null;
    }

    private <T> T value(int num, int index, int subfieldIndex, Function<Number, T> convert) {
        Field field = getField(num);
        Number value = field == null ? null : number(field, index, subfieldIndex);
        return value == null ? null : convert.apply(value);
    }

    private <T> T[] values(int num, int subfieldIndex, IntFunction<T[]> newArray, Function<Number, T> convert) {
        Field field = getField(num);
        Field.SubField subField = field == null ? null : subField(field, subfieldIndex);
        if (field == null || subField != null && !isActive(subField)) {
            return null;
        }
        T[] result = newArray.apply(field.values.size());
        for (int i = 0; i < result.length; i++) {
            Number value = number(field, i, subfieldIndex);
            result[i] = value == null ? null : convert.apply(value);
        }
        return result;
    }
}
