/*
 * Holds a status code and a flat list of categories, each with its id, code, name and three image
 * strings for the icon, selected and unselected states.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 就餐信息-分类实体类
 */
public class CategoryBean extends BaseBean {

    public List<Data> data;
    public int status;

    public static class Data {
        public String createDate;
        public String deleteFlag;
        public String iconImage;
        public String restType;
        public String restTypeCode;
        public String restTypeId;
        public String restTypeName;
        public String selectedImage;
        public String unselectedImage;
    }
}
