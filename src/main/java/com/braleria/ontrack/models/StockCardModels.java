/*
 * Records one stock-card entry for a user, outlet and product: display, facing and total stock,
 * order request, near-expiry, promo and product status. Every value, counts included, is kept as a
 * String, so any arithmetic or validation belongs to the caller that parses them. The object is
 * built either in one call or field by field, and no method checks fields or links them to each
 * other.
 */
package com.braleria.ontrack.models;

public class StockCardModels {

    private String User_ID;
    private String Outlet_ID;
    private String Product_ID;
    /**
     * Display, facing and total stock are stored independently, and nothing here keeps Total_Stock
     * in step with the other two.
     */
    private String Display_Stock;
    private String Facing_Stock;
    private String Total_Stock;
    private String Order_Req;
    private String Near_Expire;
    private String Promo;
    private String Product_Status;

    public StockCardModels(){

    }

    /**
     * Argument order differs from field order: the seventh argument is Near_Expire and the eighth
     * is Order_Req. Because both are Strings, swapping them at a call site compiles and quietly
     * stores each value in the other field.
     */
    public StockCardModels(String User_ID, String Outlet_ID, String Product_ID, String Display_Stock, String Facing_Stock,String Total_Stock,
    String Near_Expire, String Order_Req, String Promo, String Product_Status){
        this.User_ID = User_ID;
        this.Outlet_ID = Outlet_ID;
        this.Product_ID = Product_ID;
        this.Display_Stock = Display_Stock;
        this.Facing_Stock = Facing_Stock;
        this.Total_Stock = Total_Stock;
        this.Order_Req = Order_Req;
        this.Near_Expire = Near_Expire;
        this.Promo = Promo;
        this.Product_Status = Product_Status;
    }

    public void setUser_ID(String USER_ID){
        this.User_ID = USER_ID;
    }
    public String getUser_ID(){
        return User_ID;
    }

    public void setOutlet_ID(String OUTLET_ID){
        this.Outlet_ID = OUTLET_ID;
    }
    public String getOutlet_ID(){
        return Outlet_ID;
    }

    public void setProduct_ID(String PRODUCT_ID){
        this.Product_ID = PRODUCT_ID;
    }
    public String getProduct_ID(){
        return Product_ID;
    }

    public void setDisplay_Stock(String DISPLAY_STOCK){
        this.Display_Stock = DISPLAY_STOCK;
    }
    public String getDisplay_Stock(){
        return Display_Stock;
    }

    public void setFacing_Stock(String FACING_STOCK){ this.Facing_Stock = FACING_STOCK; }
    public String getFacing_Stock(){ return Facing_Stock; }

    public void setTotal_Stock(String TOTAL_STOCK){
        this.Total_Stock = TOTAL_STOCK;
    }
    public String getTotal_Stock(){
        return Total_Stock;
    }

    public void setNear_Expire(String NEAR_EXPIRE){
        this.Near_Expire = NEAR_EXPIRE;
    }
    public String getNear_Expire(){
        return Near_Expire;
    }

    public void setOrder_Req(String ORDER_REQ){
        this.Order_Req = ORDER_REQ;
    }
    public String getOrder_Req(){
        return Order_Req;
    }

    public void setPromo(String PROMO){
        this.Promo = PROMO;
    }
    public String getPromo(){
        return Promo;
    }

    public void setProduct_Status(String PRODUCT_STATUS){
        this.Product_Status = PRODUCT_STATUS;
    }
    public String getProduct_Status(){
        return Product_Status;
    }



}
