/*
 * Shows a three-wheel picker for province, city and district in a popup and reports the chosen
 * areas to an AreaSelectListener when the confirm button is tapped. onInit loads the provinces
 * from CityManager, preselects the first province, its first city and that city's first district,
 * and fills each wheel. Turning a wheel calls onChanged, which reloads the dependent lists by
 * postal code. A province change calls setCities, which calls setDistricts, so the lower wheels go
 * back to their first item. The selected fields hold the current choice, and the city or district
 * can be null when its list is empty.
 */
package com.bridenia.android.lvb.mvp.popup;

import android.content.Context;
import android.view.View;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.tool.ui.ScreenUtils;
import com.lanlera.light.views.widget.popup.BasePopup;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.domain.city.Area;
import com.bridenia.android.lvb.domain.city.CityManager;
import com.bridenia.android.lvb.mvp.presenter.picker.AreaWheelAdapter;
import com.bridenia.android.lvb.util.widget.wheel.OnWheelChangedListener;
import com.bridenia.android.lvb.util.widget.wheel.WheelView;

import java.util.List;

public class CityPopup extends BasePopup implements OnWheelChangedListener {
    /**
     * 省份滚动选择器
     */
    private WheelView provinceWheel;
    /**
     * 城市滚动选择器
     */
    private WheelView cityWheel;
    /**
     * 区域滚动选择器
     */
    private WheelView districtWheel;


    /**
     * These are the lists behind each wheel. onChanged indexes them with the wheel's current item,
     * so each list must match the adapter that its wheel shows.
     */
    private List<Area> provinces;
    private List<Area> cities;
    private List<Area> districts;

    private Area selectedProvince;
    private Area selectedCity;
    private Area selectedDistrict;

    private AreaSelectListener listener;

    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }


    public CityPopup(Context context) {
        super(context);
        setAnimationStyle(R.style.pop_anim);
        setFocusable(true);
        setWidth(ScreenUtils.screenWidth);
    }


    @Override
    public int getLayoutId() {
        return R.layout.pop_city;
    }

    @Override
    public void onInit() {
        provinceWheel = (WheelView) getView(R.id.wheel_province);
        cityWheel = (WheelView) getView(R.id.wheel_city);
        districtWheel = (WheelView) getView(R.id.wheel_district);

        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

        getView(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getView(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener can receive a null city or district when that list was empty.
                if (listener != null)
                    listener.onAreaSelected(selectedProvince, selectedCity, selectedDistrict);
                dismiss();
            }
        });

        // Expects CityManager to return at least one province, and at least one city for it. The
        // district list may be empty, which leaves selectedDistrict null.
        provinces = CityManager.getInstance().findProvinces();
        selectedProvince = provinces.get(0);
        cities = CityManager.getInstance().findCities(selectedProvince.getPostalCode());
        selectedCity = cities.get(0);

        districts = CityManager.getInstance().findDistricts(selectedCity.getPostalCode());
        selectedDistrict = districts.size() > 0 ? districts.get(0) : null;

        setProvinces(provinces);
        setCities(cities);
        setDistricts(districts);
    }

    //设置省份
    public void setProvinces(List<Area> values) {
        // Only swaps the adapter. It does not change the provinces field, so onChanged still
        // indexes the list loaded in onInit.
        provinceWheel.setViewAdapter(new AreaWheelAdapter(context, values));
    }

    //设置城市
    public void setCities(List<Area> cities) {
        this.cities = cities;
        cityWheel.setViewAdapter(new AreaWheelAdapter(context, this.cities));
        cityWheel.setCurrentItem(0);

        // When the check passes, selects the first city and fills the district wheel from it.
        // Otherwise it clears both lower selections, and the district wheel keeps its previous
        // adapter.
        if (CollectionUtils.areAllNotEmpty(this.cities)) {
            selectedCity = this.cities.get(0);
            districts = CityManager.getInstance().findDistricts(selectedCity.getPostalCode());

            setDistricts(districts);
        } else {
            selectedCity = null;
            selectedDistrict = null;
        }
    }

    //设置区县
    public void setDistricts(List<Area> areas) {
        this.districts = areas;
        districtWheel.setViewAdapter(new AreaWheelAdapter(context, this.districts));
        // Going back to item 0 keeps the wheel in step with selectedDistrict, which becomes the
        // first entry, or null when the list is empty.
        districtWheel.setCurrentItem(0);

        if (CollectionUtils.isCollectionEmpty(this.districts)) {
            selectedDistrict = null;
        } else {
            selectedDistrict = this.districts.get(0);
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Uses the wheel's current item, not newValue. For example, moving the city wheel to index
        // 2 selects cities.get(2) and reloads the districts for that city's postal code.
        int key = wheel.getCurrentItem();
        if (wheel == provinceWheel) {
            selectedProvince = provinces.get(key);
            if (selectedProvince != null) {
                setCities(CityManager.getInstance().findCities(selectedProvince.getPostalCode()));
            }
        } else if (wheel == cityWheel) {
            selectedCity = this.cities.get(key);
            setDistricts(CityManager.getInstance().findDistricts(selectedCity.getPostalCode()));
        } else if (wheel == districtWheel) {
            selectedDistrict = districts.get(key);
        }
    }

    /**
     * 选择地区后收到通知
     */
    public interface AreaSelectListener {
        void onAreaSelected(Area province, Area city, Area district);
    }
}
