/*
 * Describes one organisation level: its child departments and the people directly in it.
 * Departments are Parcelable for navigation. Members reuse the personnel Data type, so they parcel
 * the same way as entries from the personnel list.
 */
package com.bm.zhdy.bean.contacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.bm.zhdy.bean.BaseBean;

import java.util.List;

/**
 * 组织机构：下级部门和本部门人员
 */
public class ContactsZuZhiJiGouBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Either list may be null when a level has no departments or no members.
     */
    public static class Data {
        private List<Dept> deptList;
        /**
         * Shares ContactsPersonnelBean's Data type, so one member view can show entries from both
         * replies.
         */
        private List<ContactsPersonnelBean.DataBean.Data> memList;

        public List<Dept> getDeptList() {
            return deptList;
        }

        public List<ContactsPersonnelBean.DataBean.Data> getMemList() {
            return memList;
        }

        /**
         * 部门。作为 Map 的键使用，不重写 equals/hashCode
         */
        public static class Dept implements Parcelable {
            /**
             * Without equals or hashCode overrides, two Dept objects with the same deptId are
             * still different Map keys. A lookup has to use the very instance that was inserted.
             */
            private String deptId;
            private String deptName;

            public String getDeptId() {
                return deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes deptId and then deptName, matching the Parcel constructor's read order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.deptId);
                dest.writeString(this.deptName);
            }

            public Dept() {
            }

            protected Dept(Parcel in) {
                this.deptId = in.readString();
                this.deptName = in.readString();
            }

            /**
             * Android's required CREATOR field for rebuilding a Dept from a Parcel.
             */
            public static final Parcelable.Creator<Dept> CREATOR = new Parcelable.Creator<Dept>() {
                @Override
                public Dept createFromParcel(Parcel source) {
                    return new Dept(source);
                }

                @Override
                public Dept[] newArray(int size) {
                    return new Dept[size];
                }
            };
        }
    }
}
