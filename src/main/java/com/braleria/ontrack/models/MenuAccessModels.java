/*
 * Holds one user-to-menu pairing as four strings: user id and name, and menu id and name. It is
 * filled either all at once by the four-argument constructor or field by field through the
 * setters, and read back through the matching getters.
 */
package com.braleria.ontrack.models;

public class MenuAccessModels {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly without going through the setters.
     */
    String User_ID, User_Name, Menu_ID, Menu_Name ;


    public MenuAccessModels(){

    }

    public MenuAccessModels(String User_ID, String User_Name , String Menu_ID, String Menu_Name){
        this.User_ID = User_ID;
        this.User_Name = User_Name;
        this.Menu_ID = Menu_ID;
        this.Menu_Name = Menu_Name;
    }

    public void setUser_ID(String USER_ID){
        this.User_ID = USER_ID;
    }
    public String getUser_ID(){
        return User_ID;
    }

    public void setUser_Name(String User_Name){
        this.User_Name = User_Name;
    }
    public String getUser_Name(){
        return User_Name;
    }

    public void setMenu_ID(String MENU_ID){
        this.Menu_ID = MENU_ID;
    }
    public String getMenu_ID(){
        return Menu_ID;
    }


    public void setMenu_Name(String MENU_NAME){
        this.Menu_Name = MENU_NAME;
    }
    public String getMenu_Name(){
        return Menu_Name;
    }


}
