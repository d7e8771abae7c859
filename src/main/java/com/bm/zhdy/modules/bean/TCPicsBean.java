/*
 * Holds a status code and a flat list of package pictures, each with image, name, price, restId
 * and restDetailId strings.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.List;

/**
 * 套餐信息图片固定
 */
public class TCPicsBean extends BaseBean {

    public List<Data> data;
    public int status;

    public static class Data {
        public String createDate;
        public String deleteFlag;
        public String image;
        public String name;
        public String price;
        public String restDetailId;
        public String restId;

    }
}
