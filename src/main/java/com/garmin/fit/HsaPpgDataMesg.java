package com.garmin.fit;

/**
 * Implements the HsaPpgData profile message.
 */
public class HsaPpgDataMesg extends Mesg {
    /**
     * Message number of this profile message. The no-argument constructor passes it to
     * Factory.createMesg, and the static template is built under the same number.
     */
    public static final int Number = 303;

    /**
     * Every getter and setter below looks fields up by these numbers. Each must equal the number
     * given to the matching Field in the static block, or the accessor reads and writes a
     * different field.
     */
    public static final int TimestampFieldNum = 253;
    public static final int TimestampMsFieldNum = 0;
    public static final int SamplingIntervalFieldNum = 1;
    public static final int GreenFieldNum = 2;
    public static final int RedFieldNum = 3;
    public static final int IrFieldNum = 4;
    public static final int Timestamp32kFieldNum = 5;
    public static final int ChecksumFieldNum = 252;
    public static final int PadFieldNum = 251;

    /**
     * One template shared by the whole class and filled once in the static block. It holds field
     * definitions, not values of any one instance.
     */
    protected static final Mesg hsaPpgDataMesg;

    static {
        // The name and number given here label the template. Number must be the same one the
        // no-argument constructor uses.
        hsaPpgDataMesg = new Mesg("hsa_ppg_data", Number);

        hsaPpgDataMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));

        hsaPpgDataMesg.addField(new Field("timestamp_ms", TimestampMsFieldNum, 132, 1.0, 0.0, "ms", false, Profile.Type.UINT16));

        hsaPpgDataMesg.addField(new Field("sampling_interval", SamplingIntervalFieldNum, 132, 1.0, 0.0, "ms", false, Profile.Type.UINT16));

        // green, red and ir hold arrays. Each can carry any number of values, reached by index
        // through the accessors below.
        hsaPpgDataMesg.addField(new Field("green", GreenFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));

        hsaPpgDataMesg.addField(new Field("red", RedFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));

        hsaPpgDataMesg.addField(new Field("ir", IrFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));

        hsaPpgDataMesg.addField(new Field("timestamp_32k", Timestamp32kFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.UINT32));

        hsaPpgDataMesg.addField(new Field("checksum", ChecksumFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.CHECKSUM));

        hsaPpgDataMesg.addField(new Field("pad", PadFieldNum, 13, 1.0, 0.0, "", false, Profile.Type.BYTE));

    }

    public HsaPpgDataMesg() {
        super(Factory.createMesg(Number));
    }

    /**
     * Wraps an existing message so its fields can be read and written through the typed accessors.
     */
    public HsaPpgDataMesg(final Mesg mesg) {
        super(mesg);
    }


    /**
     * Get timestamp field
     * Units: s
     *
     * @return timestamp
     */
    public DateTime getTimestamp() {
        // Reads value index 0, the single timestamp this field holds.
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    /**
     * Set timestamp field
     * Units: s
     *
     * @param timestamp
     */
    public void setTimestamp(DateTime timestamp) {
        // Throws NullPointerException when timestamp is null, because getTimestamp is called on it
        // before anything is stored.
        setFieldValue(TimestampFieldNum, 0, timestamp.getTimestamp(), Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }


    /**
     * Get timestamp_ms field
     * Units: ms
     *
     * @return timestamp_ms
     */
    public Integer getTimestampMs() {
        return getFieldIntegerValue(TimestampMsFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set timestamp_ms field
     * Units: ms
     *
     * @param timestampMs
     */
    public void setTimestampMs(Integer timestampMs) {
        setFieldValue(TimestampMsFieldNum, 0, timestampMs, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }


    /**
     * Get sampling_interval field
     * Units: ms
     *
     * @return sampling_interval
     */
    public Integer getSamplingInterval() {
        return getFieldIntegerValue(SamplingIntervalFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set sampling_interval field
     * Units: ms
     *
     * @param samplingInterval
     */
    public void setSamplingInterval(Integer samplingInterval) {
        setFieldValue(SamplingIntervalFieldNum, 0, samplingInterval, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }


    /**
     * Get green field
     * Units:
     *
     * @return green
     */
    public Long[] getGreen() {
        return getFieldLongValues(GreenFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * @return Number of values in green field
     */
    public int getNumGreen() {
        // Number of values green holds now. Valid indexes for getGreen(int) run from 0 to this
        // count minus one.
        return getNumFieldValues(GreenFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get green field
     * Units:
     *
     * @param index of green
     * @return green
     */
    public Long getGreen(int index) {
        return getFieldLongValue(GreenFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set green field
     * Units:
     *
     * @param green
     * @param index of green
     */
    public void setGreen(int index, Long green) {
        // index picks the position in the green array, starting at 0 for the first sample.
        setFieldValue(GreenFieldNum, index, green, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }


    /**
     * Get red field
     * Units:
     *
     * @return red
     */
    public Long[] getRed() {
        return getFieldLongValues(RedFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * @return Number of values in red field
     */
    public int getNumRed() {
        return getNumFieldValues(RedFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get red field
     * Units:
     *
     * @param index of red
     * @return red
     */
    public Long getRed(int index) {
        return getFieldLongValue(RedFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set red field
     * Units:
     *
     * @param red
     * @param index of red
     */
    public void setRed(int index, Long red) {
        setFieldValue(RedFieldNum, index, red, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }


    /**
     * Get ir field
     * Units:
     *
     * @return ir
     */
    public Long[] getIr() {
        return getFieldLongValues(IrFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * @return Number of values in ir field
     */
    public int getNumIr() {
        return getNumFieldValues(IrFieldNum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Get ir field
     * Units:
     *
     * @param index of ir
     * @return ir
     */
    public Long getIr(int index) {
        return getFieldLongValue(IrFieldNum, index, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set ir field
     * Units:
     *
     * @param ir
     * @param index of ir
     */
    public void setIr(int index, Long ir) {
        setFieldValue(IrFieldNum, index, ir, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }


    /**
     * Get timestamp_32k field
     * Units:
     *
     * @return timestamp_32k
     */
    public Long getTimestamp32k() {
        // Only one value is stored, at index 0, unlike the green, red and ir arrays.
        return getFieldLongValue(Timestamp32kFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set timestamp_32k field
     * Units:
     *
     * @param timestamp32k
     */
    public void setTimestamp32k(Long timestamp32k) {
        setFieldValue(Timestamp32kFieldNum, 0, timestamp32k, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }


    /**
     * Get checksum field
     * Units:
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(ChecksumFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set checksum field
     * Units:
     *
     * @param checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(ChecksumFieldNum, 0, checksum, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }


    /**
     * Get pad field
     * Units:
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(PadFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    /**
     * Set pad field
     * Units:
     *
     * @param pad
     */
    public void setPad(Byte pad) {
        setFieldValue(PadFieldNum, 0, pad, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }


}
