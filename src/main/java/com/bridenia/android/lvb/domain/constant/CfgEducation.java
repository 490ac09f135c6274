/*
 * Fixed education levels, each with a string id from "0" to "2" and a name; toString joins them as
 * id, a colon and a space, then name.
 */
package com.bridenia.android.lvb.domain.constant;

/**
 * 学历
 * <p/>
 */
public enum  CfgEducation {

    LESS_THEN_BENKE("0",""),
    BENKE("1",""),
    GREATE_THEN_BENKE("2","");

    private final String id;
    private final String name;

    CfgEducation (String id,String name) {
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
        return id + ": " + name;
    }
}
