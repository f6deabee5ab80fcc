/*
 * Builds the province tree while the SAX parser streams elements. startElement opens a province or
 * city, or builds a district and adds it to the open city; endElement attaches the finished city
 * to the open province and the finished province to the result list. The two fields for the open
 * province and city mean the code relies on cities sitting inside provinces and districts inside
 * cities.
 */
package com.bralario.sys.view.cityselect.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX 解析 assets/province_data.xml：
 * {@code <root><province name=".."><city name=".."><district name=".." zipcode=".."/>...}.
 * The lists keep the file's order; every list is an ArrayList.
 */
public class XmlParserHandler extends DefaultHandler {
    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel provinceModel;
    private CityModel cityModel;

    /**
     * The provinces read so far; complete once the parser has finished.
     */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
        // Clearing here lets one handler run another parse without keeping provinces from an
        // earlier document.
        provinceList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Either name can be empty depending on how the parser is set up, so qName is used and
        // localName only when qName is empty.
        String tag = qName != null && !qName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            provinceModel = new ProvinceModel(attributes.getValue("name"), new ArrayList<CityModel>());
        } else if ("city".equals(tag)) {
            cityModel = new CityModel(attributes.getValue("name"), new ArrayList<DistrictModel>());
        } else if ("district".equals(tag)) {
            DistrictModel districtModel = new DistrictModel(attributes.getValue("name"),
                    attributes.getValue("zipcode"));
            // A district outside any city is built but dropped.
            if (cityModel != null) {
                cityModel.getDistrictList().add(districtModel);
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String tag = qName != null && !qName.isEmpty() ? qName : localName;
        if ("city".equals(tag)) {
            if (provinceModel != null && cityModel != null) {
                provinceModel.getCityList().add(cityModel);
            }
            // Clearing the open city means a district after it, but before the next city, is
            // dropped instead of being added to the old city.
            cityModel = null;
        } else if ("province".equals(tag)) {
            if (provinceModel != null) {
                provinceList.add(provinceModel);
            }
            provinceModel = null;
        }
    }
}
