/*
 * Maps option ids to display names for four option groups, so that ids received as data can be
 * shown as text. The private constructor fills one HashMap per group from the CfgIncome, CfgJob
 * and CfgEducation constants plus two fixed yes/no ids. getInstance creates that single instance
 * on first use, and after that lookup only reads the maps. The int type constants choose which map
 * lookup consults.
 */
package com.bridenia.android.lvb.domain.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置项本地化管理
 * <p/>
 */
public class ConfigMap {

    /**
     * Type codes accepted by lookup; any other value matches no case of its switch.
     */
    public static final int INCOME_TYPE = 1;//收入
    public static final int JOB_TYPE = 2;//职位类型
    public static final int EDUCATION_TYPE = 3;//学历
    public static final int YES_NO_TYPE = 4;

    private static ConfigMap instance;
    /**
     * Keyed by each enum constant's string id, valued by its name.
     */
    private Map<String, String> incomeMap = new HashMap<>();
    private Map<String, String> jobMap = new HashMap<>();
    private Map<String, String> educationMap = new HashMap<>();
    private Map<String, String> yesNoMap = new HashMap<>();

    public static ConfigMap getInstance() {
        if (instance == null) {
            instance = new ConfigMap();
        }
        return instance;
    }

    /**
     * 根据配置项的type，id获取其显示值
     *
     * @param type 配置项的类型
     * @param id   配置项的id
     * @return 配置项的显示值
     */
    public String lookup(int type, String id) {
        // Stays null when type matches no case or the chosen map has no entry for id, so callers
        // must handle null; lookup(INCOME_TYPE, "3") returns BETWEEN_8001_12000's name, while
        // lookup(9, "3") returns null.
        String name = null;
        switch (type) {
            case INCOME_TYPE:
                name = incomeMap.get(id);
                break;
            case JOB_TYPE:
                name = jobMap.get(id);
                break;
            case EDUCATION_TYPE:
                name = educationMap.get(id);
                break;
            case YES_NO_TYPE:
                name = yesNoMap.get(id);
                break;
        }
        return name;
    }

    /**
     * Private, so the only instance comes through getInstance; the maps are filled here once and
     * nothing in the class changes them afterwards. If two constants in a group shared an id, the
     * later put would replace the earlier entry.
     */
    private ConfigMap() {
        incomeMap.put(CfgIncome.LESS_THEN_3000.getId(), CfgIncome.LESS_THEN_3000.getName());
        incomeMap.put(CfgIncome.BETWEEN_3000_5000.getId(), CfgIncome.BETWEEN_3000_5000.getName());
        incomeMap.put(CfgIncome.BETWEEN_5001_8000.getId(), CfgIncome.BETWEEN_5001_8000.getName());
        incomeMap.put(CfgIncome.BETWEEN_8001_12000.getId(), CfgIncome.BETWEEN_8001_12000.getName());
        incomeMap.put(CfgIncome.BETWEEN_12001_15000.getId(), CfgIncome.BETWEEN_12001_15000.getName());
        incomeMap.put(CfgIncome.BETWEEN_15001_20000.getId(), CfgIncome.BETWEEN_15001_20000.getName());
        incomeMap.put(CfgIncome.GREAT_THEN_20000.getId(), CfgIncome.GREAT_THEN_20000.getName());

        jobMap.put(CfgJob.BUSINESS_BOSS.getId(), CfgJob.BUSINESS_BOSS.getName());
        jobMap.put(CfgJob.OWENER.getId(), CfgJob.OWENER.getName());
        jobMap.put(CfgJob.STAFF.getId(), CfgJob.STAFF.getName());
        jobMap.put(CfgJob.OTHER.getId(), CfgJob.OTHER.getName());

        educationMap.put(CfgEducation.LESS_THEN_BENKE.getId(), CfgEducation.LESS_THEN_BENKE.getName());
        educationMap.put(CfgEducation.BENKE.getId(), CfgEducation.BENKE.getName());
        educationMap.put(CfgEducation.GREATE_THEN_BENKE.getId(), CfgEducation.GREATE_THEN_BENKE.getName());

        // Yes/no ids are the strings "1" and "0".
        yesNoMap.put("1", "");
        yesNoMap.put("0", "");
    }
}
