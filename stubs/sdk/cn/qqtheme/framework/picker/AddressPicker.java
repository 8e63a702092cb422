// Stand-in for AndroidPicker's AddressPicker: the user picks a province, then a city, then a county (if the city has any).
package cn.qqtheme.framework.picker;

import android.app.Activity;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;

public class AddressPicker extends ListPicker {
    private final ArrayList<Province> provinces;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /**
     * Asks in one list dialog after another, unlike AndroidPicker, whose AddressPicker shows all
     * three wheels in one popup.
     */
    @Override
    public void show() {
        pick(provinces, 0, (d, provinceIndex) -> {
            Province province = provinces.get(provinceIndex);
            pick(province.cities, 0, (d2, cityIndex) -> {
                City city = province.cities.get(cityIndex);
                if (city.counties == null || city.counties.isEmpty()) {
                    listener.onAddressPicked(province, city, null);
                } else {
                    pick(city.counties, 0, (d3, countyIndex) -> listener.onAddressPicked(province, city, city.counties.get(countyIndex)));
                }
            });
        });
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
