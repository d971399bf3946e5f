/*
 * Describes one product's stock position for a user: early and last stock, stock in, stock out and
 * stock in hand, plus the product's name and image value. All fields are strings, and nothing here
 * computes one from another. For example, Stock_In_Hand is whatever the caller supplied, not
 * Early_Stock plus Stock_In minus Stock_Out. Instances are built in one ten-argument call, or
 * built empty and then filled through the setters.
 */
package com.braleria.ontrack.models;

public class StockModels {

    private String User_ID;
    private String User_Name;
    private String Product_ID;
    private String Product_Name;
    /**
     * Stored as given; this class neither loads nor checks the image value.
     */
    private String Product_Image;
    private String Early_Stock;
    private String Last_Stock;
    private String Stock_In;
    private String Stock_Out;
    private String Stock_In_Hand;

    public StockModels(){

    }

    /**
     * Arguments map to fields in the order the fields are declared, from User_ID through
     * Stock_In_Hand. Every argument is a String, so the compiler cannot catch two values passed in
     * swapped positions.
     */
    public StockModels(String User_ID, String User_Name, String Product_ID, String Product_Name, String Product_Image, String Early_Stock, String Last_Stock,
    String Stock_In, String Stock_Out, String Stock_In_Hand){
        this.User_ID = User_ID;
        this.User_Name = User_Name;
        this.Product_ID = Product_ID;
        this.Product_Name = Product_Name;
        this.Product_Image = Product_Image;
        this.Early_Stock = Early_Stock;
        this.Last_Stock = Last_Stock;
        this.Stock_In = Stock_In;
        this.Stock_Out = Stock_Out;
        this.Stock_In_Hand = Stock_In_Hand;
    }


    public void setUser_ID(String USER_ID){
        this.User_ID = USER_ID;
    }
    public String getUser_ID(){
        return User_ID;
    }

    public void setUser_Name(String USER_NAME){
        this.User_Name = USER_NAME;
    }
    public String getUser_Name(){
        return User_Name;
    }

    public void setProduct_ID(String PRODUCT_ID){
        this.Product_ID = PRODUCT_ID;
    }
    public String getProduct_ID(){
        return Product_ID;
    }

    public void setProduct_Name(String PRODUCT_NAME){
        this.Product_Name = PRODUCT_NAME;
    }
    public String getProduct_Name(){
        return Product_Name;
    }


    public void setProduct_Image(String PRODUCT_IMAGE){this.Product_Image = PRODUCT_IMAGE; }
    public String getProduct_Image(){
        return Product_Image;
    }



    public void setEarly_Stock(String EARLY_STOCK){this.Early_Stock = EARLY_STOCK;}
    public String getEarly_Stock(){
        return Early_Stock;
    }

    public void setLast_Stock(String LAST_STOCK){ this.Last_Stock = LAST_STOCK; }
    public String getLast_Stock(){
        return Last_Stock;
    }

    public void setStock_In(String STOCK_IN){
        this.Stock_In = STOCK_IN;
    }
    public String getStock_In(){
        return  Stock_In;
    }

    public void setStock_Out(String STOCK_OUT){this.Stock_Out = STOCK_OUT;}
    public String getStock_Out(){
        return  Stock_Out;
    }

    public void setStock_In_Hand(String STOCK_IN_HAND){
        this.Stock_In_Hand = STOCK_IN_HAND;
    }
    public String getStock_In_Hand(){
        return  Stock_In_Hand;
    }
}
