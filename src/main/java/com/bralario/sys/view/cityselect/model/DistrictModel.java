/*
 * A district's name and zip code; toString returns only the name, so a wheel of districts shows
 * names and never zip codes.
 */
package com.bralario.sys.view.cityselect.model;

/**
 * 区/县：名称与邮编。
 */
public class DistrictModel {
    private String name;
    private String zipcode;

    public DistrictModel() {
    }

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    @Override
    public String toString() {
        return name;
    }
}
