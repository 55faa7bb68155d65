// Stand-in for the FIT library's DeviceInfoMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class DeviceInfoMesg extends Mesg {
    public static final int Number = 23;

    public static final int ManufacturerFieldNum = 2;
    public static final int SerialNumberFieldNum = 3;
    public static final int ProductFieldNum = 4;
    public static final int SoftwareVersionFieldNum = 5;
    public static final int BatteryVoltageFieldNum = 10;
    public static final int BatteryStatusFieldNum = 11;
    public static final int ProductNameFieldNum = 27;
    public static final int TimestampFieldNum = 253;

    private static final int GarminProductSubfield = 0;

    protected static final Mesg deviceInfoMesg;

    static {
        // Only the fields below are declared in this stub, so other device_info fields of the FIT
        // profile, such as device_index, decode here as fields named "unknown" with scale 1 and
        // offset 0, unlike the FIT SDK, which names and scales them.
        deviceInfoMesg = new Mesg("device_info", Number);
        deviceInfoMesg.addField(new Field("manufacturer", ManufacturerFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.MANUFACTURER));
        deviceInfoMesg.addField(new Field("serial_number", SerialNumberFieldNum, 140, 1.0, 0.0, "", false, Profile.Type.UINT32Z));
        deviceInfoMesg.addField(new Field("product", ProductFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        deviceInfoMesg.addField(new Field("software_version", SoftwareVersionFieldNum, 132, 100.0, 0.0, "", false, Profile.Type.UINT16));
        deviceInfoMesg.addField(new Field("battery_voltage", BatteryVoltageFieldNum, 132, 256.0, 0.0, "V", false, Profile.Type.UINT16));
        deviceInfoMesg.addField(new Field("battery_status", BatteryStatusFieldNum, 2, 1.0, 0.0, "", false, Profile.Type.BATTERY_STATUS));
        deviceInfoMesg.addField(new Field("product_name", ProductNameFieldNum, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
        deviceInfoMesg.addField(new Field("timestamp", TimestampFieldNum, 134, 1.0, 0.0, "s", false, Profile.Type.DATE_TIME));
        deviceInfoMesg.getField(ProductFieldNum).addSubField(1.0, 0.0, ManufacturerFieldNum, 1, 15, 13, 89);
    }

    public DeviceInfoMesg() {
        super(Factory.createMesg(Number));
    }

    public DeviceInfoMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TimestampFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
    }

    public Integer getGarminProduct() {
        return getFieldIntegerValue(ProductFieldNum, 0, GarminProductSubfield);
    }

    public String getProductName() {
        return getFieldStringValue(ProductNameFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Long getSerialNumber() {
        return getFieldLongValue(SerialNumberFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getSoftwareVersion() {
        return getFieldFloatValue(SoftwareVersionFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Integer getManufacturer() {
        return getFieldIntegerValue(ManufacturerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Short getBatteryStatus() {
        return getFieldShortValue(BatteryStatusFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }

    public Float getBatteryVoltage() {
        return getFieldFloatValue(BatteryVoltageFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
