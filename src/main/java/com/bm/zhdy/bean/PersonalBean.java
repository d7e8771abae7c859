/*
 * Wraps a single PersonInfo under data.
 */
package com.bm.zhdy.bean;

import com.bm.zhdy.entity.PersonInfo;

/**
 * 根据手机号获取的人员信息（getEmpInfo）
 */
public class PersonalBean {

    private PersonInfo data;

    public PersonInfo getData() {
        return data;
    }
}
