/*
 * A SugarRecord row for one province, city or county, linked into a tree by postal codes: a
 * child's pid holds its parent's postalCode.
 */
package com.bridenia.android.lvb.domain.city;

import com.orm.SugarRecord;

/**
 * 地区（省、市、区县），由city_db.txt导入
 * <p/>
 */
public class Area extends SugarRecord {

    /**
     * An Integer while pid is a String, so finding an area's children means comparing their pid
     * with this code's decimal text, e.g. 100000 against "100000".
     */
    private Integer postalCode;//邮编，也是下级地区的pid
    private String pid;//上级地区的邮编，省份为1
    private String name;
    private String pinYin;
    private String grade;//1 省，2 市，3 区县
    private Integer status;

    public Integer getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(Integer postalCode) {
        this.postalCode = postalCode;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
