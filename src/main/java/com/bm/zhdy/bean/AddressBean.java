/*
 * Holds a search reply's status code and matching PersonInfo entries. It has getters only, so
 * instances are filled by a deserializer.
 */
package com.bm.zhdy.bean;

import com.bm.zhdy.entity.PersonInfo;

import java.util.List;

/**
 * 通讯录搜索结果
 */
public class AddressBean {

    private int status;
    private List<PersonInfo> empList;

    public int getStatus() {
        return status;
    }

    public List<PersonInfo> getEmpList() {
        return empList;
    }
}
