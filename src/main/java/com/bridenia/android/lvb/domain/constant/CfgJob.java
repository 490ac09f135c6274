/*
 * Fixed occupation choices, each with a string id from "0" to "3" and a name; toString joins them
 * as id, a colon and a space, then name.
 */
package com.bridenia.android.lvb.domain.constant;

/**
 * 职业
 * <p/>
 */
public enum  CfgJob {

    BUSINESS_BOSS("0",""),
    OWENER("1",""),
    STAFF("2",""),
    OTHER("3","");

    private final String id;
    private final String name;

    CfgJob (String id,String name) {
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
