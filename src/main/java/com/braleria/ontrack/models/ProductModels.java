/*
 * Carries one product's id, code, name and status as plain strings. Instances are built empty or
 * from id, code and name, then read through the getters.
 */
package com.braleria.ontrack.models;

public class ProductModels {
    private String Product_Status;
    private String Product_ID;
    private String Product_Code;
    private String Product_Name;

    public ProductModels(){

    }
    /**
     * Leaves Product_Status null, since only setProduct_Status assigns it, so code that reads the
     * status of an object built here must handle null.
     */
    public ProductModels(String Product_ID, String Product_Code, String Product_name){
        this.Product_ID = Product_ID;
        this.Product_Code = Product_Code;
        this.Product_Name = Product_name;
    }

    public void setProduct_ID(String PRODUCT_ID){
        this.Product_ID = PRODUCT_ID;
    }
    public String getProduct_ID(){
        return Product_ID;
    }


    public void setProduct_Code(String PRODUCT_CODE){
        this.Product_Code = PRODUCT_CODE;
    }
    public String getProduct_Code(){
        return Product_Code;
    }


    public void setProduct_Name(String PRODUCT_NAME){
        this.Product_Name = PRODUCT_NAME;
    }
    public String getProduct_Name(){return Product_Name;}

    public void setProduct_Status(String PRODUCT_STATUS){ this.Product_Status = PRODUCT_STATUS;}
    public String getProduct_Status(){return Product_Status;}

}
