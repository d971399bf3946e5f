/*
 * Holds one location fix for a user: a tracking date plus latitude and longitude. Each value is a
 * String, so parsing them into numbers or a date is left to the code that reads them.
 */
package com.braleria.ontrack.models;

public class TrackingModels {

    private String User_ID;
    private String Tracking_Date;
    private String Latitude;
    private String Longitude;

    public TrackingModels(){

    }

    /**
     * Takes the date before the coordinates, and latitude before longitude; passing the last two
     * in reverse stores a transposed position without any error.
     */
    public TrackingModels(String User_ID, String Tracking_Date, String Latitude, String Longitude){
        this.User_ID = User_ID;
        this.Tracking_Date = Tracking_Date;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
    }


    public void setUser_ID(String USER_ID){
        this.User_ID = USER_ID;
    }
    public String getUser_ID(){
        return User_ID;
    }

    public void setLatitude(String LATITUDE){
        this.Latitude = LATITUDE;
    }
    public String getLatitude(){
        return  Latitude;
    }

    public void setLongitude(String LONGITUDE){
        this.Longitude = LONGITUDE;
    }
    public String getLongitude(){
        return Longitude;
    }

    public void setTracking_Date(String TRACKING_DATE){
        this.Tracking_Date = TRACKING_DATE;
    }
    public String getTracking_Date(){
        return Tracking_Date;
    }
}
