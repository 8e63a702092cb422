// Stand-in for AndroidPicker's area entities (base of Province, City and County, read by fastjson from city2.json).
package cn.qqtheme.framework.entity;

public abstract class Area {
    public String areaName;

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
