/*
 * Models the opinion-list response as a status plus an outer data object whose own data field
 * holds the list of opinions. Each opinion carries its author, four rating strings, free text,
 * image paths, a creation date and a list of replies with their text and date. Every field is read
 * through a getter except status, which is public.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.modules.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈列表（getOpinionList）
 */
public class HistoryFeedbackBean extends BaseBean {

    /**
     * Public with no getter, unlike data, so callers read it directly.
     */
    public int status;
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Uses the same key name as the outer field, which gives the nested path data.data.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一条意见：四项评分为 "1"~"5"，opinionImage 为逗号分隔的图片路径
         */
        public static class DataBean {
            private String opinionId;
            private String userId;
            private String userName;
            /**
             * The four ratings are strings, not numbers, so a caller must parse them before
             * scoring or comparing.
             */
            private String environment;
            private String attitude;
            private String flavor;
            private String hygiene;
            private String opinionContent;
            private String opinionImage;
            private String createDate;
            private ArrayList<OpinionReplyListBean> opinionReplyList;

            public String getOpinionId() {
                return opinionId;
            }

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getEnvironment() {
                return environment;
            }

            public String getAttitude() {
                return attitude;
            }

            public String getFlavor() {
                return flavor;
            }

            public String getHygiene() {
                return hygiene;
            }

            public String getOpinionContent() {
                return opinionContent;
            }

            public String getOpinionImage() {
                return opinionImage;
            }

            public String getCreateDate() {
                return createDate;
            }

            public ArrayList<OpinionReplyListBean> getOpinionReplyList() {
                return opinionReplyList;
            }

            public static class OpinionReplyListBean {
                private String replyContent;
                private String createDate;

                public String getReplyContent() {
                    return replyContent;
                }

                public String getCreateDate() {
                    return createDate;
                }
            }
        }
    }
}
