/*
 * Carries one request record as seven strings: ID, name, type, description, who requested it, the
 * request date and a photo value. Every field is a plain String, so nothing here is parsed or
 * checked. The photo value is read back only through getThumbnail, as there is no getPhoto.
 */
package com.braleria.ontrack.models;

public class IzinModels {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly, bypassing the accessors.
     */
    String Izin_ID;
    String Izin_Name;
    String Izin_Type;
    String Izin_Desc;
    String Request_By;
    String Request_Date;
    String Photo;

    public IzinModels() {}

    /**
     * Arguments are assigned by position: ID, name, type, description, requester, request date,
     * photo. All are String, so a swapped pair compiles silently.
     */
    public IzinModels(String Izin_ID, String Izin_Name, String Izin_Type, String Izin_Desc, String Request_By, String Request_Date, String Photo) {
        this.Izin_ID = Izin_ID;
        this.Izin_Name = Izin_Name;
        this.Izin_Type = Izin_Type;
        this.Izin_Desc = Izin_Desc;
        this.Request_By = Request_By;
        this.Request_Date = Request_Date;
        this.Photo = Photo;
    }

    public void setIzin_ID(String Izin_ID) {this.Izin_ID = Izin_ID; }

    public String getIzin_ID() { return this.Izin_ID; }

    public void setIzin_Name(String Izin_Name) { this.Izin_Name = Izin_Name; }

    public String getIzin_Name() { return this.Izin_Name; }

    public void setIzin_Type(String Izin_Type) { this.Izin_Type = Izin_Type; }

    public String getIzin_Type() { return this.Izin_Type; }

    public void setIzin_Desc(String Izin_Desc) { this.Izin_Desc = Izin_Desc; }

    public String getIzin_Desc() { return this.Izin_Desc; }

    public void setRequest_By(String Request_By) { this.Request_By = Request_By; }

    public String getRequest_By() { return this.Request_By; }

    public void setRequest_Date(String Request_Date) { this.Request_Date = Request_Date; }

    public String getRequest_Date() { return this.Request_Date; }

    public void setPhoto(String Photo) { this.Photo = Photo; }

    /**
     * Returns the value stored by setPhoto or by the constructor's Photo argument; this is the
     * only reader of that field.
     */
    public String getThumbnail() { return this.Photo; }

}
