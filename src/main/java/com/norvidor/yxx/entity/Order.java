/*
 * Holds a paged list result like Diary, but with different types. ret is an int, the page count
 * field is named TotalPage, there is an executeTime String, and every DatBean field is a String,
 * including ID, price and coordinates. Rows also carry status_id next to status. Accessors only
 * store and return values, so any numeric use needs parsing by the caller.
 */
package com.norvidor.yxx.entity;

import java.util.List;

public class Order {

    /**
     * Primitive int: an unset ret reads as 0, which cannot be told apart from a real 0.
     */
    private int ret;
    private String msg;
    /**
     * The field is named TotalPage but its accessors are getTotalPage and setTotalPage, so code
     * that reads fields directly sees a different name than code that uses the accessors.
     */
    private int TotalPage;
    /**
     * Kept as raw text; the class never parses it as a time.
     */
    private String executeTime;
    private List<DatBean> dat;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int TotalPage) {
        this.TotalPage = TotalPage;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    /**
     * Returns the stored list itself, so edits through it change this object; null until setDat is
     * called.
     */
    public List<DatBean> getDat() {
        return dat;
    }

    public void setDat(List<DatBean> dat) {
        this.dat = dat;
    }

    /**
     * Every field here is a String, so numbers, ids and coordinates arrive as text and keep
     * whatever formatting was set.
     */
    public static class DatBean {

        /**
         * As a String, compare IDs with equals, not ==; "12" and "012" are different values here.
         */
        private String ID;
        private String orderNo;
        private String realname;
        private String mobile;
        private String address;
        /**
         * Coordinates as Strings need Double.parseDouble before math, which throws
         * NumberFormatException on non-numeric text and NullPointerException on null.
         */
        private String addressLat;
        private String addressLng;
        private String userid;
        private String serviceDate;
        private String serviceTime;
        private String userid_id;
        private String jishi;
        private String jishi_id;
        private String kefu;
        /**
         * price is text, so "12.50" and "12.5" compare unequal; parse it, for example with new
         * BigDecimal, before comparing or adding.
         */
        private String price;
        private String orderTime;
        private String addressInfo;
        /**
         * status_id and status are separate fields; setting one never changes the other.
         */
        private String status_id;
        private String status;

        public String getAddressInfo() {
            return addressInfo;
        }

        public void setAddressInfo(String addressInfo) {
            this.addressInfo = addressInfo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public String getAddressLat() {
            return addressLat;
        }

        public void setAddressLat(String addressLat) {
            this.addressLat = addressLat;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getJishi() {
            return jishi;
        }

        public void setJishi(String jishi) {
            this.jishi = jishi;
        }


        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        /**
         * Returns the raw text as set.
         */
        public String getStatus_id() {
            return status_id;
        }

        public void setStatus_id(String status_id) {
            this.status_id = status_id;
        }

        public String getUserid_id() {
            return userid_id;
        }

        public void setUserid_id(String userid_id) {
            this.userid_id = userid_id;
        }


        /**
         * Returns text, not a number, and may be null.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getJishi_id() {
            return jishi_id;
        }

        public void setJishi_id(String jishi_id) {
            this.jishi_id = jishi_id;
        }

        public String getKefu() {
            return kefu;
        }

        public void setKefu(String kefu) {
            this.kefu = kefu;
        }

        /**
         * Returns a String ID, unlike the int in Diary.DatBean.
         */
        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getAddressLng() {
            return addressLng;
        }

        public void setAddressLng(String addressLng) {
            this.addressLng = addressLng;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
