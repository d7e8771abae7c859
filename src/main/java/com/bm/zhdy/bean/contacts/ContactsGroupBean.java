/*
 * Lists the user's contact groups. Status and msg come from BaseBean.
 */
package com.bm.zhdy.bean.contacts;

import com.bm.zhdy.bean.BaseBean;

import java.util.List;

/**
 * 我的分组列表
 */
public class ContactsGroupBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Gives a group's id and display name. The id is a string and is not parsed.
     */
    public static class DataBean {
        private String id;
        private String groupName;

        public String getId() {
            return id;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
