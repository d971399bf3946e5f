package com.braleria.ontrack.models;

/**
 * One tile of the main menu grid. absenceStatus and checkinStatus (0 or 1) decide how MenuAdapter
 * draws the tile.
 */
public class MenuModels {
    private String name;
    private int id;
    private int thumbnail;
    private int status;
    private int absenceStatus;
    private int checkinStatus;

    public MenuModels(String name, int id, int thumbnail, int status, int absenceStatus, int checkinStatus) {
        this.name = name;
        this.id = id;
        this.thumbnail = thumbnail;
        this.status = status;
        this.absenceStatus = absenceStatus;
        this.checkinStatus = checkinStatus;
    }

    public String getName() {
        return name;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int getAbsenceStatus() {
        return absenceStatus;
    }

    public int getCheckinStatus() {
        return checkinStatus;
    }
}
