/*
 * Describes one stock line for a user at an outlet: product id, name and image, a Type string and
 * a Stock amount, all kept as strings. The class stores and returns these values without checking
 * them, so the meaning of Type values and the parsing of Stock are up to the code that fills and
 * reads the object.
 */
package com.braleria.ontrack.models;

public class stockinModels  {

    private String User_ID;
    private String Username;
    private String Product_ID;
    private String Product_Name;
    private String Product_Image;
    private String Outlet_ID;
    private String Outlet_Name;
    private String Type;
    /**
     * Kept as a String, so "5" and "05" count as different values here until a caller parses them.
     */
    private String Stock;


    public stockinModels(){

    }

    /**
     * The fifth argument is the product image, even though it is assigned last. The full order is
     * user id, username, product id, product name, image, outlet id, outlet name, type, stock.
     */
    public stockinModels(String User_ID, String Username, String Product_ID, String Product_Name, String Product_image, String Outlet_ID, String Outlet_Name, String Type, String Stock){
        this.User_ID = User_ID;
        this.Username = Username;
        this.Product_ID = Product_ID;
        this.Product_Name = Product_Name;
        this.Outlet_ID = Outlet_ID;
        this.Outlet_Name = Outlet_Name;
        this.Type = Type;
        this.Stock = Stock;
        this.Product_Image = Product_image;
    }

    public void setUser_ID(String USER_ID){
        this.User_ID = USER_ID;
    }
    public String getUser_ID(){
        return User_ID;
    }

    public void setUsername(String USERNAME){
        this.Username = USERNAME;
    }
    public String getUsername(){
        return Username;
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

    public void setProduct_Image(String Product_Image){this.Product_Image = Product_Image;}
    public String getProduct_Image(){ return Product_Image; }

    public void setOutlet_ID(String OUTLET_ID) {this.Outlet_ID = OUTLET_ID;}
    public String getOutlet_ID(){return Outlet_ID;}

    public void setOutlet_Name(String OUTLET_NAME) { this.Outlet_Name = OUTLET_NAME;}
    public String getOutlet_Name(){ return Outlet_Name;}

    public void setType(String TYPE){
        this.Type = TYPE;
    }
    public String getType(){
        return Type;
    }

    public void setStock(String STOCK){
        this.Stock = STOCK;
    }
    public String getStock(){
        return  Stock;
    }
}
