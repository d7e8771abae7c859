/*
 * Lists camera entries. Status and msg come from BaseBean.
 */
package com.bm.zhdy.bean;

import java.util.List;

/**
 * 后厨摄像头列表（getCameraInfos）
 */
public class VideoBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Gives one camera's display name, stream address and creation date, all as strings.
     */
    public static class DataBean {
        private String cameraName;
        private String cameraUrl;
        private String createDate;

        public String getCameraName() {
            return cameraName;
        }

        public String getCameraUrl() {
            return cameraUrl;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
