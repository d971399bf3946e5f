/*
 * Holds one request type as an integer ID and a name. toString returns only the name, so anything
 * that displays these objects through toString shows the name, or null if it was never set.
 */
package com.braleria.ontrack.models;

public class IzinTypeModels {
    private int Izin_Type_ID;
    private String Izin_Type_Name;

    public IzinTypeModels() {}

    public IzinTypeModels(int izin_Type_ID, String izin_Type_Name) {
        this.Izin_Type_ID = izin_Type_ID;
        this.Izin_Type_Name = izin_Type_Name;
    }

    public int getIzin_Type_ID() {
        return Izin_Type_ID;
    }

    public void setIzin_Type_ID(int izin_Type_ID) {
        this.Izin_Type_ID = izin_Type_ID;
    }

    public String getIzin_Type_Name() {
        return Izin_Type_Name;
    }

    public void setIzin_Type_Name(String izin_Type_Name) {
        this.Izin_Type_Name = izin_Type_Name;
    }

    /**
     * Returns the name field itself, which is a null reference when no name was ever set.
     */
    public String toString() {
        return Izin_Type_Name;
    }
}
