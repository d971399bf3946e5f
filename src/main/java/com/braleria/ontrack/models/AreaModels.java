/*
 * Holds one area and the province it belongs to, all as strings: the area's ID, name and code, and
 * the province's ID and name. toString returns only the area name, so anything that displays these
 * objects through toString shows that name.
 */
package com.braleria.ontrack.models;

public class AreaModels {
    private String Area_ID;
    private String Area_Name;
    private String Province_ID;
    private String Province_Name;
    private String Area_Code;

    public AreaModels() {}

    /**
     * The parameter order differs from the field order: area ID, province ID, province name, area
     * code, then area name last. Because all five are String, passing them in field order compiles
     * but stores values in the wrong fields.
     */
    public AreaModels(String area_ID, String province_ID, String province_Name, String area_Code, String area_Name) {
        this.Area_ID = area_ID;
        this.Area_Name = area_Name;
        this.Province_ID = province_ID;
        this.Province_Name = province_Name;
        this.Area_Code = area_Code;
    }

    public String getArea_ID() { return Area_ID; }

    public void setArea_ID(String area_ID) { this.Area_ID = area_ID; }

    public String getArea_Code() { return Area_Code; }

    public void setArea_Code(String area_Code) { this.Area_Code = area_Code; }

    public String getArea_Name() {
        return Area_Name;
    }

    public void setArea_Name(String area_Name) {
        this.Area_Name = area_Name;
    }

    public String getProvince_ID() {
        return Province_ID;
    }

    public void setProvince_ID(String province_ID) {
        this.Province_ID = province_ID;
    }

    public String getProvince_Name() {
        return Province_Name;
    }

    public void setProvince_Name(String province_Name) { this.Province_Name = province_Name; }

    /**
     * Returns the area name itself, which is a null reference on an object built with the
     * no-argument constructor whose name was never set.
     */
    public String toString() {
        return Area_Name;
    }
}
