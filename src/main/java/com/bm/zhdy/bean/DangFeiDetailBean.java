/*
 * Holds one page of payment records nested as bean, then data, then list. Each record is
 * Parcelable so a tapped entry can go whole into an Intent for the detail page. The outer status
 * and msg come from BaseBean.
 */
package com.bm.zhdy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 党费明细（分页）
 */
public class DangFeiDetailBean extends BaseBean {

    /**
     * The inner wrapper object. It is null if the reply has no data field.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Reach the records with getData().getData(), checking each level for null.
         */
        private List<DangFei> data;

        public List<DangFei> getData() {
            return data;
        }

        /**
         * 一条缴费记录，点击后整条传给详情页
         */
        public static class DangFei implements Parcelable {
            /**
             * Every field is a String, so dates and amounts keep the server's formatting.
             */
            private String name;
            private String idNumber;
            private String organizationName;
            private String cardNumber;
            private String yearmonth;
            private String monthValue;
            private String payMentTime;

            public String getName() {
                return name;
            }

            public String getIdNumber() {
                return idNumber;
            }

            public String getOrganizationName() {
                return organizationName;
            }

            public String getCardNumber() {
                return cardNumber;
            }

            public String getYearmonth() {
                return yearmonth;
            }

            public String getMonthValue() {
                return monthValue;
            }

            public String getPayMentTime() {
                return payMentTime;
            }

            /**
             * No file descriptors are written, so 0 is the right flag.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the seven fields in a fixed order that the Parcel constructor must read back
             * in exactly the same order. Adding or moving a field means changing both places
             * together, or values land in the wrong fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.idNumber);
                dest.writeString(this.organizationName);
                dest.writeString(this.cardNumber);
                dest.writeString(this.yearmonth);
                dest.writeString(this.monthValue);
                dest.writeString(this.payMentTime);
            }

            /**
             * A no-argument constructor for code that builds instances and fills the fields
             * reflectively.
             */
            public DangFei() {
            }

            /**
             * Reads the same seven strings in the order writeToParcel wrote them.
             */
            protected DangFei(Parcel in) {
                this.name = in.readString();
                this.idNumber = in.readString();
                this.organizationName = in.readString();
                this.cardNumber = in.readString();
                this.yearmonth = in.readString();
                this.monthValue = in.readString();
                this.payMentTime = in.readString();
            }

            /**
             * Android finds this Parcelable through the public static CREATOR field, so its name
             * and modifiers must stay as they are.
             */
            public static final Parcelable.Creator<DangFei> CREATOR = new Parcelable.Creator<DangFei>() {
                @Override
                public DangFei createFromParcel(Parcel source) {
                    return new DangFei(source);
                }

                @Override
                public DangFei[] newArray(int size) {
                    // Used when an array of records is unparcelled. The slots start out null.
                    return new DangFei[size];
                }
            };
        }
    }
}
