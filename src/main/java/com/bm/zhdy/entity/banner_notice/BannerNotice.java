/*
 * The response for home banners, notices and news: a status plus a list of DataBean items. Each
 * DataBean is Parcelable, so an item can travel in an Intent or Bundle and be rebuilt on the other
 * side. writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.bm.zhdy.entity.banner_notice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 首页轮播图、公告、新闻（infomana/{type}），status 为 1 表示成功
 */
public class BannerNotice {

    private int status;
    /**
     * Null when the response has no data array.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * isMore 为 "0" 表示普通项；readMark 为 "1" 表示已读；yyyymmdd 为发布日期
     */
    public static class DataBean implements Parcelable {
        private String id;
        private String title;
        private String content;
        private String imgurl;
        private String isMore;
        private String vicetitle;
        private String yyyymmdd;
        private String readMark;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getIsMore() {
            return isMore;
        }

        public String getVicetitle() {
            return vicetitle;
        }

        public String getYyyymmdd() {
            return yyyymmdd;
        }

        public String getReadMark() {
            return readMark;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.imgurl);
            dest.writeString(this.isMore);
            dest.writeString(this.vicetitle);
            dest.writeString(this.yyyymmdd);
            dest.writeString(this.readMark);
        }

        /**
         * A no-argument constructor lets the bean be created without a Parcel, for example
         * reflectively.
         */
        public DataBean() {
        }

        /**
         * Reads in the order writeToParcel wrote. A null String that was written comes back as
         * null.
         */
        protected DataBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.imgurl = in.readString();
            this.isMore = in.readString();
            this.vicetitle = in.readString();
            this.yyyymmdd = in.readString();
            this.readMark = in.readString();
        }

        /**
         * Android looks up this static CREATOR to rebuild DataBean objects from a Parcel. newArray
         * supplies typed arrays when a list or array of them is unparceled.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
