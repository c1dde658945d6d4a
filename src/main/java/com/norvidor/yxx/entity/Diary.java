/*
 * Holds a paged result as a mutable bean. It has top-level ret, msg, token and totalPage values
 * and a list of DatBean rows. Each row is a flat record of one order, with contact, address,
 * scheduling, staff and price fields. Nothing is computed: every setter stores its argument as
 * given and every getter returns the stored value, so callers may fill and read the object in any
 * order. No field is validated, and unset fields keep the Java defaults: null for references, 0
 * for totalPage and ID, and 0.0 for price.
 */
package com.norvidor.yxx.entity;

import java.util.List;

/**
 * 订单中的日记实体类
 */

public class Diary {

    /**
     * ret is a String here, while Order keeps its ret as an int, so code that compares result
     * codes across these classes must convert one side.
     */
    private String ret;
    private String msg;
    private String token;
    /**
     * A primitive int, so an unset page count reads as 0, the same as an explicit zero.
     */
    private int totalPage;
    private List<DatBean> dat;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this object; the result is null until setDat is called.
     */
    public List<DatBean> getDat() {
        return dat;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that list are visible
     * here; null and empty lists are both accepted without checks.
     */
    public void setDat(List<DatBean> dat) {
        this.dat = dat;
    }

    /**
     * Static nested, so rows can be created without a Diary instance; Order and GetOrderDetail
     * also declare a DatBean with different fields, so imports must say which one is meant.
     */
    public static class DatBean {
        private int ID;
        private String orderNo;
        private String realname;
        private String mobile;
        private String address;
        /**
         * addressLat and addressLng are typed Object, so any value type may be stored; readers
         * must check the type, for example with instanceof String or Number, before casting.
         */
        private Object addressLat;
        private Object addressLng;
        private String serviceDate;
        private String serviceTime;
        private String userid;
        private String jishi;
        private String kefu;
        /**
         * Primitive double, so an unset price reads as 0.0. Binary floating point makes sums
         * inexact, for example 0.1 + 0.2 gives 0.30000000000000004, so round before display.
         */
        private double price;
        private String orderTime;
        private String addressInfo;
        private String status;
        /**
         * userid_id, jishi_id and kefu_id are separate from userid, jishi and kefu, and nothing
         * here ties each pair together; setting one leaves its partner unchanged.
         */
        private String userid_id;
        private String jishi_id;
        private String kefu_id;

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

        public Object getAddressLat() {
            return addressLat;
        }

        public void setAddressLat(Object addressLat) {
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

        public String getUserid_id() {
            return userid_id;
        }

        public void setUserid_id(String userid_id) {
            this.userid_id = userid_id;
        }


        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getJishi_id() {
            return jishi_id;
        }

        public void setJishi_id(String jishi_id) {
            this.jishi_id = jishi_id;
        }

        public String getKefu_id() {
            return kefu_id;
        }

        public void setKefu_id(String kefu_id) {
            this.kefu_id = kefu_id;
        }

        /**
         * ID is an int here but a String in Order.DatBean, so moving a value between the two needs
         * Integer.parseInt or String.valueOf.
         */
        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getKefu() {
            return kefu;
        }

        public void setKefu(String kefu) {
            this.kefu = kefu;
        }

        public Object getAddressLng() {
            return addressLng;
        }

        public void setAddressLng(Object addressLng) {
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
