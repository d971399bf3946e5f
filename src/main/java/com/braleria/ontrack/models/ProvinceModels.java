/*
 * Pairs an integer province id with its name. toString returns only the name, so turning the
 * object into text shows the name, or null when no name was set.
 */
package com.braleria.ontrack.models;

public class ProvinceModels  {


    private int Province_ID;
    private String Province_Name;


    public ProvinceModels(){

    }

    public ProvinceModels(int Province_ID, String Province_Name){
        this.Province_ID = Province_ID;
        this.Province_Name = Province_Name;
    }


    public int  getProvince_ID(){
        return Province_ID;
    }
    public void setProvince_ID(int province_ID){
        this.Province_ID = province_ID;
    }


    public String getProvince_Name(){
        return Province_Name;
    }
    public void setProvince_Name(String province_Name){
        this.Province_Name = province_Name;
    }

    @Override
    public String toString(){
        return Province_Name;
    }
}
