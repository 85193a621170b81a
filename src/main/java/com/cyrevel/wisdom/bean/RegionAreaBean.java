package com.cyrevel.wisdom.bean;

/**
 * A child region (e.g. a district of a city) in the area picker; its id selects the schools.
 */
public class RegionAreaBean {
    private int id;
    private String name = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
