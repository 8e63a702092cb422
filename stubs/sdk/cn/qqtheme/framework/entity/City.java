// Stand-in for AndroidPicker's City entity: a city of city2.json with its counties.
package cn.qqtheme.framework.entity;

import java.util.List;

public class City extends Area {
    public List<County> counties;
}
