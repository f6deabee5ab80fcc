/*
 * Holds one province's name and its cities; toString returns only the name, which is null until it
 * is set.
 */
package com.bralario.sys.view.cityselect.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 省：名称与下属的市。
 */
public class ProvinceModel {
    private String name;
    /**
     * Starts as an empty list for the no-argument constructor; the other constructor and the
     * setter store the caller's list itself, not a copy.
     */
    private List<CityModel> cityList = new ArrayList<>();

    public ProvinceModel() {
    }

    public ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
