/*
 * Models a province for a three-level address picker: the province name, its cities, and each
 * city's area names as plain strings. getPickerViewText returns the province name, so the wheel
 * shows that name. Gson fills the field named city, while code reads and writes it through
 * getCityList and setCityList.
 */
package com.norlatro.layout.bean;

import com.yzleru.pickwheellibrary.wheelview.interfaces.IPickerViewData;

import java.util.List;

/**
 * @Description 记录省市区三级联动的内容bean
 *
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;


    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }


    public String getName() {

        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
