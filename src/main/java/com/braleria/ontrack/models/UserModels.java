/*
 * Gathers a user's profile (ids, level, names, photo, email, province, team leader) together with
 * in/out and absence details, outlet and area, and a few scratch values for image paths and a
 * real-time setting. Every field is a public String, so callers can read or assign fields directly
 * as well as through the getters and setters, which do nothing beyond the assignment. The
 * 24-argument constructor fills every field at once, while the empty one leaves all of them null
 * until they are set.
 */
package com.braleria.ontrack.models;

public class UserModels {
    /**
     * Because these fields are public, writing one directly has the same effect as calling its
     * setter, since no setter adds checks or side effects.
     */
    public String User_ID;
    public String Principle_ID;
    public String User_Level_ID;
    public String User_Level_Name;
    public String User_Name;
    public String First_Name;
    public String Last_Name;
    public String Photo;
    public String Email;

    public String IN_OUT_ID;
    public String IN_OUT;
    public String IN_OUT_DATE;
    public String Outlet_ID;
    public String Outlet_Name;
    public String Area_Name;
    public String Absence_ID;
    public String Absence_IN;

    public String Province_Name;
    public String Team_Leader;
    public String Header_Mobile;
    public String Temp_Path;
    public String Temp_Image_1;
    public String Temp_Image_2;

    public String Conf_Real_Time;




    public UserModels()
    {

    }

    /**
     * Parameter order does not follow field order. Province_Name and Team_Leader come right after
     * Last_Name, before Photo and Email, and Header_Mobile comes directly after Absence_IN. All 24
     * parameters are Strings, so a call that follows the field layout still compiles but stores
     * values in the wrong fields. For example, passing Photo as the eighth argument stores it in
     * Province_Name. Match this signature, not the declarations above.
     */
    public UserModels(String User_ID, String Principle_ID, String User_Level_ID, String User_Level_Name, String User_Name, String First_Name, String Last_Name, String Province_Name, String Team_Leader
    , String Photo, String Email, String IN_OUT_ID, String IN_OUT,String IN_OUT_DATE,String Outlet_ID, String Outlet_Name, String Area_Name, String Absence_ID, String Absence_IN, String Header_Mobile
            , String Temp_Path, String Temp_Image_1, String Temp_Image_2, String Conf_Real_Time) {
        this.User_ID = User_ID;
        this.Principle_ID = Principle_ID;
        this.User_Level_ID = User_Level_ID;
        this.User_Level_Name = User_Level_Name;
        this.User_Name = User_Name;
        this.First_Name = First_Name;
        this.Last_Name = Last_Name;
        this.Photo = Photo;
        this.Email = Email;
        this.IN_OUT_ID = IN_OUT_ID;
        this.IN_OUT = IN_OUT;
        this.IN_OUT_DATE = IN_OUT_DATE;
        this.Outlet_ID = Outlet_ID;
        this.Outlet_Name = Outlet_Name;
        this.Area_Name = Area_Name;
        this.Absence_ID = Absence_ID;
        this.Absence_IN = Absence_IN;
        this.Province_Name = Province_Name;
        this.Team_Leader = Team_Leader;
        this.Header_Mobile = Header_Mobile;
        this.Temp_Path = Temp_Path;
        this.Temp_Image_1 = Temp_Image_1;
        this.Temp_Image_2 = Temp_Image_2;
        this.Conf_Real_Time = Conf_Real_Time;
    }

    /**
     * Each setter below only assigns its field. None trims, validates or rejects null, so any
     * string passed in, including null or empty, comes back unchanged from the matching getter.
     */
    public void setUser_ID(String USER_ID){
        this.User_ID = USER_ID;
    }
    public String getUser_ID(){
        return User_ID;
    }

    public void setPrinciple_ID(String PRINCIPLE_ID){
        this.Principle_ID = PRINCIPLE_ID;
    }
    public String getPrinciple_ID(){
        return Principle_ID;
    }

    public void setUser_Level_ID(String USER_LEVEL_ID){
        this.User_Level_ID = USER_LEVEL_ID;
    }
    public String getUser_Level_ID(){
        return User_Level_ID;
    }

    public void setUser_Level_Name(String USER_LEVEL_NAME) { this.User_Level_Name = USER_LEVEL_NAME;}
    public String getUser_Level_Name(){
        return User_Level_Name;
    }

    public void setUser_Name(String USER_NAME){
        this.User_Name = USER_NAME;
    }
    public String getUser_Name(){
        return User_Name;
    }

    public void setFirst_Name(String FIRST_NAME){
        this.First_Name = FIRST_NAME;
    }
    public String getFirst_Name(){
        return First_Name;
    }

    public void setLast_Name(String LAST_NAME){ this.Last_Name = LAST_NAME;}
    public String getLast_Name() {
        return Last_Name;
    }

    public void setPhoto(String PHOTO){
        this.Photo = PHOTO;
    }

    public String getPhoto(){
        return Photo;
    }

    public void setEmail(String EMAIL){
        this.Email = EMAIL;
    }

    public String getEmail(){
        return Email;
    }

    public void setIN_OUT_ID(String IN_OUT_ID){
        this.IN_OUT_ID = IN_OUT_ID;
    }
    public String getIN_OUT_ID(){
        return IN_OUT_ID;
    }

    public void setIN_OUT(String IN_OUT) {
        this.IN_OUT = IN_OUT;
    }
    public String getIN_OUT(){
        return IN_OUT;
    }

    public void setIN_OUT_DATE(String IN_OUT_DATE){ this.IN_OUT_DATE = IN_OUT_DATE; }
    public String getIN_OUT_DATE(){ return IN_OUT_DATE;}

    public void setOutlet_ID(String OUTLET_ID){
        this.Outlet_ID = OUTLET_ID;
    }
    public String getOutlet_ID(){
        return Outlet_ID;
    }

    public void setOutlet_Name(String OUTLET_NAME){
        this.Outlet_Name = OUTLET_NAME;
    }
    public String getOutlet_Name(){
        return Outlet_Name;
    }

    public void setArea_Name(String AREA_NAME){
        this.Area_Name = AREA_NAME;
    }
    public String getArea_Name(){
        return Area_Name;
    }

    public void setAbsence_ID(String ABSENCE_ID){
        this.Absence_ID = ABSENCE_ID;
    }
    public String getAbsence_ID(){
        return Absence_ID;
    }



    public void setAbsence_IN(String ABSENCE_IN){
        this.Absence_IN = ABSENCE_IN;
    }
    public String getAbsence_IN(){
        return Absence_IN;
    }

    public void setProvince_Name(String PROVINCE_NAME){
        this.Province_Name = PROVINCE_NAME;
    }
    public String getProvince_Name() { return Province_Name;}

    public void setTeam_Leader(String TEAM_LEADER){
        this.Team_Leader = TEAM_LEADER;
    }
    public String getTeam_Leader(){
        return Team_Leader;
    }

    public void setHeader_Mobile(String MOBILE){this.Header_Mobile = MOBILE;}
    public String getHeader_Mobile() { return Header_Mobile; }

    /**
     * The setter and getter names differ in the case of their last word (setConf_Real_time and
     * getConf_Real_Time), so search for both spellings when tracing uses of this field.
     */
    public void setConf_Real_time(String Conf_Real_Time){this.Conf_Real_Time = Conf_Real_Time;}
    public String getConf_Real_Time(){ return  Conf_Real_Time;}

    public void setTemp_Path(String TEMP_PATH) { this.Temp_Path = TEMP_PATH; }
    public String getTemp_Path(){return  Temp_Path; }

    public void setTemp_Image_1(String TEMP_IMAGE_1){this.Temp_Image_1 = TEMP_IMAGE_1;}
    public String getTemp_Image_1() { return  Temp_Image_1; }

    public void setTemp_Image_2(String TEMP_IMAGE_2) { this.Temp_Image_2 = TEMP_IMAGE_2; }
    public String getTemp_Image_2() { return Temp_Image_2;}
}
