/*
 * Loads a province, city and district table from a bundled asset into local storage once, then
 * answers lookups against it. importCityData must run before the find methods can return rows; it
 * parses each text record into an Area and saves them all together with Area.saveInTx. The find
 * methods filter Area rows by grade ("1" province, "2" city, "3" district) and by parent id, so a
 * caller walks the tree one level at a time by passing a parent id down. getInstance lazily
 * creates one shared instance, while the import itself is static.
 */
package com.bridenia.android.lvb.domain.city;

import android.content.Context;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.tool.io.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市管理
 * <p/>
 */
public class CityManager {

    private static CityManager instance;

    /**
     * Parent id that marks the top level; provinces are the grade-1 rows whose pid equals it.
     */
    private static Integer rootPid = 1;//顶级节点省份的父级节点id

    public static CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    /**
     * 如果未导入城市数据则导入城市数据
     */
    public static void importCityData(Context context) {
        // Runs only when the table is empty, so calls after a successful import do nothing.
        if (Area.count(Area.class) <= 0) {
            String cityTxt = FileUtils.getInstance().readAsset(context, "city_db.txt");
            // Records are separated by '#' and fields by ','; a kept record has six fields in
            // order: postal code, pid, name, pinyin, grade, status.
            String[] cities = cityTxt.split("#");
            List<Area> areas = new ArrayList<>();
            for (String eachCity : cities) {
                String[] currentCityArr = eachCity.split(",");
                // Any other field count is skipped; String.split drops trailing empty strings, so
                // a record ending in ",," or with an empty status yields fewer than six fields and
                // is skipped too.
                if (CollectionUtils.isArrayNotEmpty(currentCityArr) && currentCityArr.length == 6) {
                    Area area = new Area();
                    // Postal code and status go through Integer.valueOf untrimmed, so a
                    // non-numeric or space-padded value throws NumberFormatException and ends the
                    // import before anything is saved.
                    area.setPostalCode(Integer.valueOf(currentCityArr[0]));
                    area.setPid(currentCityArr[1]);
                    area.setName(currentCityArr[2]);
                    area.setPinYin(currentCityArr[3]);
                    area.setGrade(currentCityArr[4]);
                    area.setStatus(Integer.valueOf(currentCityArr[5]));
                    areas.add(area);
                }
            }
            if (CollectionUtils.areAllNotEmpty(areas)) {
                Area.saveInTx(areas);
            }
        }
    }

    /**
     * 查询出所有省份
     *
     * @return 返回所有省份
     */
    public List<Area> findProvinces() {
        // Numbers are passed as string arguments; with rootPid 1 this asks for grade "1" and pid
        // "1".
        return Area.find(Area.class, "grade=? and pid=?", "1", "" + rootPid);
    }

    /**
     * 查询出所有市
     *
     * @param parentId 市所属的省份id
     * @return 返回该省份所有市
     */
    public List<Area> findCities(Integer parentId) {
        // For example findCities(5) asks for grade "2" rows with pid "5"; a null parentId is
        // concatenated as the text "null".
        return Area.find(Area.class, "grade=? and pid=?", "2", "" + parentId);
    }

    /**
     * 查询出所有区县
     *
     * @param parentId 改区县所属的市id
     * @return 返回该市所有区县
     */
    public List<Area> findDistricts(Integer parentId) {
        return Area.find(Area.class, "grade=? and pid=?", "3", "" + parentId);
    }

    /**
     * 根据邮编id查询城市
     *
     * @param postalCode 邮编
     * @return 返回城市
     */
    public Area findByPostalCode(String postalCode) {
        // Returns the first matching row, or null when none match.
        List<Area> list = Area.find(Area.class, "postal_code=?", "" + postalCode);
        if (CollectionUtils.areAllNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }
}
