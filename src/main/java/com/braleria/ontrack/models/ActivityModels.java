/*
 * Carries one activity record as six strings: the activity's ID, the user's ID and name, a menu, a
 * description and a date. Every field is a plain String, the date included, so this class does no
 * parsing or checks. A record can be built all at once through the six-argument constructor, or
 * empty and then filled through the setters.
 */
package com.braleria.ontrack.models;

public class ActivityModels {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly without the getters.
     */
    String Activity_ID;
    String User_ID;
    String User_Name;
    String Activity_Menu;
    String Activity_Desc;
    String Activity_Date;

    public ActivityModels() {}

    /**
     * Arguments are assigned by position in this order: activity ID, user ID, user name, menu,
     * description, date. Swapping two arguments compiles without error because all six are String.
     */
    public ActivityModels(String Activity_ID, String User_ID, String User_Name, String Activity_Menu, String Activity_Desc, String Activity_Date) {
        this.Activity_ID = Activity_ID;
        this.User_ID = User_ID;
        this.User_Name = User_Name;
        this.Activity_Menu = Activity_Menu;
        this.Activity_Desc = Activity_Desc;
        this.Activity_Date = Activity_Date;
    }

    public void setActivity_ID(String Activity_ID) {this.Activity_ID = Activity_ID; }
    public String getActivity_ID() { return this.Activity_ID; }

    public void setUser_ID(String User_ID) { this.User_ID = User_ID; }
    public String getUser_ID() { return this.User_ID; }

    public void setUser_Name(String User_Name) { this.User_Name = User_Name; }
    public String getUser_Name() { return this.User_Name; }

    public void setActivity_Menu(String Activity_Menu) { this.Activity_Menu = Activity_Menu; }
    public String getActivity_Menu() { return this.Activity_Menu; }

    public void setActivity_Desc(String Activity_Desc) { this.Activity_Desc = Activity_Desc; }
    public String getActivity_Desc() { return this.Activity_Desc; }

    public void setActivity_Date(String Activity_Date) { this.Activity_Date = Activity_Date; }
    public String getActivity_Date() { return this.Activity_Date; }
}
