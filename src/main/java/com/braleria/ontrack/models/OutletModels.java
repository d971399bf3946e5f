/*
 * Value object for one store: id, code, name, address and distance are set once in the constructor
 * and only read afterwards.
 */
package com.braleria.ontrack.models;

/**
 * One store. distance is in metres from the position the list was asked for.
 */
public class OutletModels {
    private int id;
    private String code;
    private String name;
    private String address;
    /**
     * Whole metres only; a store at the requested position itself has 0.
     */
    private int distance;

    public OutletModels(int id, String code, String name, String address, int distance) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.address = address;
        this.distance = distance;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }
}
