/*
 * Pairs an integer DC id with its name, implements java.io.Serializable, and converts to text as
 * just the name, or null when no name is set.
 */
package com.braleria.ontrack.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
 * changing fields changes that value.
 */
public class dcModels  implements Serializable {


    private int DC_ID;
    private String DC_Name;


    public dcModels(){

    }

    public dcModels(int DC_ID, String DC_Name){
        this.DC_ID = DC_ID;
        this.DC_Name = DC_Name;
    }


    public int  getDC_ID(){
        return DC_ID;
    }
    public void setDC_ID(int dc_ID){
        this.DC_ID = dc_ID;
    }


    public String getDC_Name(){
        return DC_Name;
    }
    public void setDC_Name(String dc_Name){
        this.DC_Name = dc_Name;
    }

    @Override
    public String toString(){
        return DC_Name;
    }
}
