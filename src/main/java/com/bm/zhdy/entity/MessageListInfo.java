/*
 * Nests one page of the message list. The outer object gives status and msg, data holds the rows
 * and the total page count, and each MsgListBean is one row. Only MsgListBean is Serializable, so
 * a single row can be passed on without the page that holds it.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class MessageListInfo {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MsgListBean> msgList;
        /**
         * Stays 0 when absent, so a caller comparing the next page number against it sees no
         * further pages.
         */
        private int pageCount;

        public List<MsgListBean> getMsgList() {
            return msgList;
        }

        /** 总页数 */
        public int getPageCount() {
            return pageCount;
        }

        /**
         * 一条消息，state：1 已读，0 未读；整条传给详情页
         */
        public static class MsgListBean implements Serializable {
            private String mmId;
            private String title;
            private String createDate;
            /**
             * An int defaults to 0, so a row whose state field is missing reads as unread.
             */
            private int state;

            public String getMmId() {
                return mmId;
            }

            public String getTitle() {
                return title;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getState() {
                return state;
            }
        }
    }
}
