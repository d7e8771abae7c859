/*
 * Holds an ad slot reply with a status, a message and a list of picture and link pairs.
 */
package com.bm.zhdy.entity;

import java.util.List;

/**
 * 广告位列表
 */
public class AdvertBean {

    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Gives an ad's image address and the link it opens. Either may be null.
     */
    public static class DataBean {
        private String picUrl;
        private String link;

        public String getPicUrl() {
            return picUrl;
        }

        public String getLink() {
            return link;
        }
    }
}
