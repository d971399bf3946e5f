/*
 * Holds one document type as an integer ID and a name. toString returns only the name, so anything
 * that displays these objects through toString shows the name, or null if it was never set.
 */
package com.braleria.ontrack.models;

public class DocTypeModels {
    private int Doc_Type_ID;
    private String Doc_Type_Name;

    public DocTypeModels() {}

    public DocTypeModels(int doc_type_ID, String doc_type_name) {
        this.Doc_Type_ID = doc_type_ID;
        this.Doc_Type_Name = doc_type_name;
    }

    public int getDoc_Type_ID() {
        return Doc_Type_ID;
    }

    public void setDoc_Type_ID(int doc_Type_ID) {
        this.Doc_Type_ID = doc_Type_ID;
    }

    public String getDoc_Type_Name() {
        return Doc_Type_Name;
    }

    public void setDoc_Type_Name(String doc_Type_Name) {
        this.Doc_Type_Name = doc_Type_Name;
    }

    /**
     * Returns the name field itself, which is a null reference when it was never set.
     */
    public String toString() {
        return Doc_Type_Name;
    }
}
