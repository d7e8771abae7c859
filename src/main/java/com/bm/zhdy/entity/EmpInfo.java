/*
 * Serializable department entry: a department name with its list of PersonInfo; getItems returns
 * the stored list itself, not a copy.
 */
package com.bm.zhdy.entity;

import java.util.List;

public class EmpInfo extends BaseBean {
    private String DptName;
    private List<PersonInfo> Items;

    public String getDptName() {
        return DptName;
    }

    public void setDptName(String dptName) {
        DptName = dptName;
    }

    public List<PersonInfo> getItems() {
        return Items;
    }

    public void setItems(List<PersonInfo> items) {
        Items = items;
    }
}
