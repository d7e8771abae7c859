/*
 * Holds personnel grouped into sections. Each section has a sorting key and its members. A member
 * is Parcelable so the same object can be passed through an Intent to the detail page and the
 * sub-organisation page. Status and msg come from BaseBean.
 */
package com.bm.zhdy.bean.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.bm.zhdy.bean.BaseBean;

import java.util.List;

/**
 * 人员列表，按 sorting 分组
 */
public class ContactsPersonnelBean extends BaseBean {

    /**
     * One entry per section, in the order the reply gives them.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The section key shown above its group of members. Grouping is done by the server, not
         * here.
         */
        private String sorting;
        /**
         * Members of this section. The list may be null or empty.
         */
        private List<Data> members;

        public String getSorting() {
            return sorting;
        }

        public List<Data> getMembers() {
            return members;
        }

        /**
         * 一个人员，传给详情页和下级机构页
         */
        public static class Data implements Parcelable {
            /**
             * All nine fields are strings and are parcelled in the order they are declared here.
             */
            private String id;
            private String name;
            private String imgUrl;
            private String unit;
            private String offices;
            private String duties;
            private String officePhone;
            private String mobile;
            /**
             * Carried along so the next page can use the member's department.
             */
            private String deptNo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getUnit() {
                return unit;
            }

            public String getOffices() {
                return offices;
            }

            public String getDuties() {
                return duties;
            }

            public String getOfficePhone() {
                return officePhone;
            }

            public String getMobile() {
                return mobile;
            }

            public String getDeptNo() {
                return deptNo;
            }

            /**
             * Returns 0 because no file descriptors are involved.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The write order must match the Parcel constructor field for field. Changing one side
             * alone scrambles the values after unparcelling.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
                dest.writeString(this.imgUrl);
                dest.writeString(this.unit);
                dest.writeString(this.offices);
                dest.writeString(this.duties);
                dest.writeString(this.officePhone);
                dest.writeString(this.mobile);
                dest.writeString(this.deptNo);
            }

            /**
             * A no-argument constructor kept for reflective creation.
             */
            public Data() {
            }

            /**
             * Reads the nine strings back in the order writeToParcel used.
             */
            protected Data(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
                this.imgUrl = in.readString();
                this.unit = in.readString();
                this.offices = in.readString();
                this.duties = in.readString();
                this.officePhone = in.readString();
                this.mobile = in.readString();
                this.deptNo = in.readString();
            }

            /**
             * Android requires this public static CREATOR field to rebuild Data from a Parcel.
             */
            public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
                @Override
                public Data createFromParcel(Parcel source) {
                    return new Data(source);
                }

                @Override
                public Data[] newArray(int size) {
                    // Used for unparcelling arrays. Its slots start out null.
                    return new Data[size];
                }
            };
        }
    }
}
