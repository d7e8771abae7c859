/*
 * Wraps the message-detail response. status and msg describe the call, and memberMsg carries the
 * body and creation date. memberMsg is null when the response has none, so check it before reading
 * content.
 */
package com.bm.zhdy.entity;

/**
 * 消息详情
 */
public class MessageInfo {

    private int status;
    private String msg;
    private MemberMsgBean memberMsg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public MemberMsgBean getMemberMsg() {
        return memberMsg;
    }

    public static class MemberMsgBean {
        private String content;
        private String createDate;

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
