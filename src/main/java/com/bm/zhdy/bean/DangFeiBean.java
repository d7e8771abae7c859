/*
 * Carries one Data record between Android components through Parcelable. Data holds a set of
 * string fields, three string lists and a list of LastList month entries. DangFeiBean writes its
 * Data with writeParcelable; Data and LastList write their fields one after another in a fixed
 * order, and their Parcel constructors read them back in that same order. Each class exposes a
 * CREATOR that Android uses to rebuild instances and arrays. Any new field must therefore be added
 * to both writeToParcel and the Parcel constructor at the same position.
 */
package com.bm.zhdy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DangFeiBean extends BaseBean implements Parcelable {

    /**
     * May be null. writeParcelable then records a null marker and readParcelable returns null, so
     * a bean without data survives the round trip.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // 0 means the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the class name of data followed by its own fields, which is why the reading side
        // needs a class loader that can find Data.
        dest.writeParcelable(this.data, flags);
    }

    public DangFeiBean() {
    }

    protected DangFeiBean(Parcel in) {
        // Data's own class loader is passed so readParcelable can resolve the class name that
        // writeParcelable stored.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a bean from a parcel and newArray to allocate a
     * typed array; both only delegate.
     */
    public static final Parcelable.Creator<DangFeiBean> CREATOR = new Parcelable.Creator<DangFeiBean>() {
        @Override
        public DangFeiBean createFromParcel(Parcel source) {
            return new DangFeiBean(source);
        }

        @Override
        public DangFeiBean[] newArray(int size) {
            return new DangFeiBean[size];
        }
    };

    /**
     * Data is itself Parcelable so the outer bean can nest it.
     */
    public static class Data implements Parcelable {

        private String idNumber;
        private String name;
        private String partyBranch;
        private String phone;
        /**
         * These three string lists are sent with writeStringList and rebuilt as ArrayList by
         * createStringArrayList. A null list is written as a length of -1 and comes back as null.
         */
        private List<String> yyyyMMUnpaidList;
        private List<String> yyyyMMShouldpayList;
        private List<String> hasBeenPaid;

        public List<String> getHasBeenPaid() {
            return hasBeenPaid;
        }

        public void setHasBeenPaid(List<String> hasBeenPaid) {
            this.hasBeenPaid = hasBeenPaid;
        }

        private String partyBranchNumber;
        private String organizationId;
        private String organizationName;
        private String partyCommittee;
        private String partyCommitteeId;
        private String partyTotalBranch;
        private String partyTotalBranchId;
        private String partyBranchId;
        private String cardNumber;
        /**
         * Each element is written by LastList.writeToParcel and rebuilt through LastList.CREATOR;
         * a null list comes back as null.
         */
        private List<LastList> partyCostLastList;

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public String getPartyCommittee() {
            return partyCommittee;
        }

        public void setPartyCommittee(String partyCommittee) {
            this.partyCommittee = partyCommittee;
        }

        public String getPartyCommitteeId() {
            return partyCommitteeId;
        }

        public void setPartyCommitteeId(String partyCommitteeId) {
            this.partyCommitteeId = partyCommitteeId;
        }

        public String getPartyTotalBranch() {
            return partyTotalBranch;
        }

        public void setPartyTotalBranch(String partyTotalBranch) {
            this.partyTotalBranch = partyTotalBranch;
        }

        public String getPartyTotalBranchId() {
            return partyTotalBranchId;
        }

        public void setPartyTotalBranchId(String partyTotalBranchId) {
            this.partyTotalBranchId = partyTotalBranchId;
        }

        public String getPartyBranchId() {
            return partyBranchId;
        }

        public void setPartyBranchId(String partyBranchId) {
            this.partyBranchId = partyBranchId;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public List<LastList> getPartyCostLastList() {
            return partyCostLastList;
        }

        public void setPartyCostLastList(List<LastList> partyCostLastList) {
            this.partyCostLastList = partyCostLastList;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPartyBranch() {
            return partyBranch;
        }

        public void setPartyBranch(String partyBranch) {
            this.partyBranch = partyBranch;
        }

        public String getPartyBranchNumber() {
            return partyBranchNumber;
        }

        public void setPartyBranchNumber(String partyBranchNumber) {
            this.partyBranchNumber = partyBranchNumber;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<String> getYyyyMMShouldpayList() {
            return yyyyMMShouldpayList;
        }

        public void setYyyyMMShouldpayList(List<String> yyyyMMShouldpayList) {
            this.yyyyMMShouldpayList = yyyyMMShouldpayList;
        }

        public List<String> getYyyyMMUnpaidList() {
            return yyyyMMUnpaidList;
        }

        public void setYyyyMMUnpaidList(List<String> yyyyMMUnpaidList) {
            this.yyyyMMUnpaidList = yyyyMMUnpaidList;
        }

        public Data() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the parcel's only layout, and it differs from the declaration
            // order. The Parcel constructor must read in exactly this order: a parcel carries no
            // field names, so a swap would silently put one string into another field.
            dest.writeString(this.idNumber);
            dest.writeString(this.name);
            dest.writeString(this.partyBranchNumber);
            dest.writeString(this.organizationId);
            dest.writeString(this.organizationName);
            dest.writeString(this.partyCommittee);
            dest.writeString(this.partyCommitteeId);
            dest.writeString(this.partyTotalBranch);
            dest.writeString(this.partyTotalBranchId);
            dest.writeString(this.partyBranch);
            dest.writeString(this.partyBranchId);
            dest.writeString(this.phone);
            dest.writeString(this.cardNumber);
            // The typed list comes first, then yyyyMMShouldpayList, yyyyMMUnpaidList and
            // hasBeenPaid. Reordering these here without changing the constructor would misread
            // every later value.
            dest.writeTypedList(this.partyCostLastList);
            dest.writeStringList(this.yyyyMMShouldpayList);
            dest.writeStringList(this.yyyyMMUnpaidList);
            dest.writeStringList(this.hasBeenPaid);
        }

        /**
         * Reads back in the order writeToParcel wrote: thirteen strings, the LastList list, then
         * the three string lists.
         */
        protected Data(Parcel in) {
            this.idNumber = in.readString();
            this.name = in.readString();
            this.partyBranchNumber = in.readString();
            this.organizationId = in.readString();
            this.organizationName = in.readString();
            this.partyCommittee = in.readString();
            this.partyCommitteeId = in.readString();
            this.partyTotalBranch = in.readString();
            this.partyTotalBranchId = in.readString();
            this.partyBranch = in.readString();
            this.partyBranchId = in.readString();
            this.phone = in.readString();
            this.cardNumber = in.readString();
            this.partyCostLastList = in.createTypedArrayList(LastList.CREATOR);
            this.yyyyMMShouldpayList = in.createStringArrayList();
            this.yyyyMMUnpaidList = in.createStringArrayList();
            this.hasBeenPaid = in.createStringArrayList();
        }

        /**
         * readParcelable in the outer bean finds this field by name through reflection, so it must
         * stay public, static and named CREATOR.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        /**
         * A pair of strings, monthValue and yearmonth, carried as elements of Data's
         * partyCostLastList.
         */
        public static class LastList implements Parcelable {
            public LastList() {
            }

            private String monthValue;
            private String yearmonth;

            public String getMonthValue() {
                return monthValue;
            }

            public void setMonthValue(String monthValue) {
                this.monthValue = monthValue;
            }

            public String getYearmonth() {
                return yearmonth;
            }

            public void setYearmonth(String yearmonth) {
                this.yearmonth = yearmonth;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // monthValue is written before yearmonth, and LastList(Parcel) reads them in that
                // same order.
                dest.writeString(this.monthValue);
                dest.writeString(this.yearmonth);
            }

            protected LastList(Parcel in) {
                this.monthValue = in.readString();
                this.yearmonth = in.readString();
            }

            /**
             * createTypedArrayList in Data uses this creator for each list element.
             */
            public static final Parcelable.Creator<LastList> CREATOR = new Parcelable.Creator<LastList>() {
                @Override
                public LastList createFromParcel(Parcel source) {
                    return new LastList(source);
                }

                @Override
                public LastList[] newArray(int size) {
                    return new LastList[size];
                }
            };
        }
    }
}
