/*
 * A city's name with its list of districts; toString returns the name, which is the text
 * ArrayWheelAdapter shows for the city on a wheel.
 */
package com.bralario.sys.view.cityselect.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 市：名称与下属的区/县。
 */
public class CityModel {
    private String name;
    private List<DistrictModel> districtList = new ArrayList<>();

    public CityModel() {
    }

    public CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        // The list is kept as passed, so null here replaces the default empty list.
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }

    @Override
    public String toString() {
        return name;
    }
}
