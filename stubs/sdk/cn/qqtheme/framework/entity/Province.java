// Stand-in for AndroidPicker's Province entity: a province of city2.json with its cities.
package cn.qqtheme.framework.entity;

import java.util.List;

public class Province extends Area {
    public List<City> cities;
}
