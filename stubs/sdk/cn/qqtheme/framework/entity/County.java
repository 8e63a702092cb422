// Stand-in for AndroidPicker's County entity: a county of city2.json.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
