// Stand-in for the FIT library's FileIdMesg class (package com.garmin.fit), written from this project's callers.
package com.garmin.fit;

public class FileIdMesg extends Mesg {
    public static final int Number = 0;

    public static final int TypeFieldNum = 0;
    public static final int ManufacturerFieldNum = 1;
    public static final int ProductFieldNum = 2;
    public static final int SerialNumberFieldNum = 3;
    public static final int TimeCreatedFieldNum = 4;
    public static final int ProductNameFieldNum = 8;

    private static final int GarminProductSubfield = 0;

    protected static final Mesg fileIdMesg;

    static {
        fileIdMesg = new Mesg("file_id", Number);
        // This stub's Field drops the units and profile type given here, which the FIT SDK's Field
        // keeps; this profile also has no number field (5), which the SDK's file_id defines.
        fileIdMesg.addField(new Field("type", TypeFieldNum, 0, 1.0, 0.0, "", false, Profile.Type.FILE));
        fileIdMesg.addField(new Field("manufacturer", ManufacturerFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.MANUFACTURER));
        fileIdMesg.addField(new Field("product", ProductFieldNum, 132, 1.0, 0.0, "", false, Profile.Type.UINT16));
        fileIdMesg.addField(new Field("serial_number", SerialNumberFieldNum, 140, 1.0, 0.0, "", false, Profile.Type.UINT32Z));
        fileIdMesg.addField(new Field("time_created", TimeCreatedFieldNum, 134, 1.0, 0.0, "", false, Profile.Type.DATE_TIME));
        fileIdMesg.addField(new Field("product_name", ProductNameFieldNum, 7, 1.0, 0.0, "", false, Profile.Type.STRING));
        fileIdMesg.getField(ProductFieldNum).addSubField(1.0, 0.0, ManufacturerFieldNum, 1, 15, 13, 89);
    }

    public FileIdMesg() {
        super(Factory.createMesg(Number));
    }

    public FileIdMesg(Mesg mesg) {
        super(mesg);
    }

    public DateTime getTimeCreated() {
        return timestampToDateTime(getFieldLongValue(TimeCreatedFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD));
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

    public Integer getManufacturer() {
        return getFieldIntegerValue(ManufacturerFieldNum, 0, Fit.SUBFIELD_INDEX_MAIN_FIELD);
    }
}
