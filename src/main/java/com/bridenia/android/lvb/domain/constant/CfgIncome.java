/*
 * Income brackets, each with a string id from "0" to "6" that ConfigMap uses as the key of its
 * income map, plus a display name.
 */
package com.bridenia.android.lvb.domain.constant;

/**
 * 收入
 * <p/>
 */
public enum  CfgIncome {

    LESS_THEN_3000("0",""),
    BETWEEN_3000_5000("1",""),
    BETWEEN_5001_8000("2",""),
    BETWEEN_8001_12000("3",""),
    BETWEEN_12001_15000("4",""),
    BETWEEN_15001_20000("5",""),
    GREAT_THEN_20000("6","");

    private final String id;
    private final String name;

    CfgIncome (String id,String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString(){
        // Formats as id, colon, space, name; id "3" gives "3: " followed by the name.
        return id + ": " + name;
    }
}
