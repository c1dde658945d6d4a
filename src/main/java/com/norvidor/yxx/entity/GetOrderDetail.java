/*
 * Holds the result for one order rather than a list. The envelope is the same as Diary's (ret,
 * msg, token and totalPage), but dat is a single DatBean. That DatBean holds the full record of
 * one order. Beyond the list-row fields it has equipment and maintenance fields, a set of time*
 * fields, paired description and picture text fields, payment and warranty fields, and province,
 * city and area. All members are plain getters and setters with no checks or derived values, so
 * any reference field may be null.
 */
package com.norvidor.yxx.entity;

/**
 * 获得订单
 */

public class GetOrderDetail  {

    /**
     * Stored as a String, matching Diary.ret; Order.ret is an int.
     */
    private String ret;
    /**
     * A single object, not a list; null until setDat is called.
     */
    private DatBean dat;
    private String msg;
    private String token;
    /**
     * Primitive int, defaulting to 0 when never set, even though dat holds only one record.
     */
    private int totalPage;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public DatBean getDat() {
        return dat;
    }

    public void setDat(DatBean dat) {
        this.dat = dat;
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
     * Same simple name as Diary.DatBean but a different shape: the key is a lower-case id with
     * getId and setId, userid is an Object, and price is a Double wrapper.
     */
    public static class DatBean {

        /**
         * A primitive int, so an unset id reads as 0; note the accessor is getId here, while Diary
         * and Order use getID.
         */
        private int id;
        private String orderNo;
        /**
         * userid is an Object here, unlike the String userid in Diary and Order, so readers must
         * check and cast the value.
         */
        private Object userid;
        private String realname;
        private String mobile;
        private String address;
        /**
         * As in Diary, the coordinates are Object values and must be type-checked before numeric
         * use.
         */
        private Object addressLat;
        private Object addressLng;
        private String serviceDate;
        private String serviceTime;
        private String jishi;
        /**
         * reHandleDes and handleDes are independent text fields; each pairs by name with a time
         * field (timeReHandle, timeHandle), but setting one never updates the other.
         */
        private String reHandleDes;
        private String handleDes;

        private String kefu;
        private String status;
        /**
         * category and remarks are typed Object, so no particular value type is enforced for them.
         */
        private Object category;
        private Object remarks;
        private String addressInfo;
        private String question;
        private String equipment;
        /**
         * Each *_v field sits beside a base field (equipment, equipment_type, maintenance_type) as
         * a separate String; nothing here keeps a pair consistent.
         */
        private String equipment_v;
        private String equipment_type;
        private String equipment_type_v;
        private String specification_model;
        private String maintenance_type;
        private String maintenance_type_v;
        private String reason;
        /**
         * warrantyTime and isexpired are both plain Strings, and isexpired is never computed from
         * warrantyTime or current_TIME. Reading it as a boolean needs Boolean.parseBoolean, which
         * returns false for any text other than "true" in any case.
         */
        private String warrantyTime;
        private String isexpired;

        /**
         * The time fields are Strings and nothing keeps them in order. Comparing them as text is
         * lexicographic, so "9:00" sorts after "10:00"; parse them into time values before
         * comparing.
         */
        private String timeSignIn;
        private String timeSending;
        private String timeReason;
        private String timeHandle;
        private String timeAfter;
        /**
         * timeComment is an Object, unlike the other time fields, which are Strings.
         */
        private Object timeComment;
        private String timeReHandle;
        /**
         * commentPic and comment are Objects, while the other *Pic and *Des fields are Strings.
         */
        private Object commentPic;
        private Object comment;
        private String signInDes;
        private String signInPic;
        private String afterDes;
        private String afterPic;
        private Object cancelresion;
        /**
         * A Double wrapper, so an unset price is null rather than 0.0; unboxing it, as in double p
         * = getPrice(), then throws NullPointerException. Diary uses a primitive double and Order
         * uses a String.
         */
        private Double price;
        private String payType;
        private String checkPic;
        private String checkResult;
        private String handlePic;
        private String questionPic;
        /**
         * discounted is a separate String; no code here applies it to price.
         */
        private String discounted;
        private String orderTime;
        /**
         * ercihuifang, reHandleOrderId and ercihuifangtime are all typed Object and stored without
         * conversion.
         */
        private Object ercihuifang;
        private Object reHandleOrderId;
        private Object ercihuifangtime;
        /**
         * current_TIME holds whatever text was set; the class never reads the clock.
         */
        private String current_TIME;
        private Object userMark;
        /**
         * province, city and area are separate from address and addressInfo, and nothing here
         * combines or checks them against each other.
         */
        private String province;
        private String city;
        private String area;

        /**
         * Returns an Object, so the caller decides how to cast it.
         */
        public Object getUserid() {
            return userid;
        }

        public void setUserid(Object userid) {
            this.userid = userid;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public void setServiceTime(String serviceTime) {
            this.serviceTime = serviceTime;
        }

        public Object getAddressLat() {
            return addressLat;
        }

        public void setAddressLat(Object addressLat) {
            this.addressLat = addressLat;
        }

        public Object getAddressLng() {
            return addressLng;
        }

        public void setAddressLng(Object addressLng) {
            this.addressLng = addressLng;
        }

        public String getAddressInfo() {
            return addressInfo;
        }

        public void setAddressInfo(String addressInfo) {
            this.addressInfo = addressInfo;
        }



        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getQuestionPic() {
            return questionPic;
        }

        public void setQuestionPic(String questionPic) {
            this.questionPic = questionPic;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }



        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * May return null, which the caller must check before unboxing.
         */
        public Double getPrice() {
            return price;
        }

        public void setPrice(Double price) {
            this.price = price;
        }


        public String getReHandleDes() {
            return reHandleDes;
        }

        public void setReHandleDes(String reHandleDes) {
            this.reHandleDes = reHandleDes;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }


        public String getCheckResult() {
            return checkResult;
        }

        public void setCheckResult(String checkResult) {
            this.checkResult = checkResult;
        }

        public String getCheckPic() {
            return checkPic;
        }

        public void setCheckPic(String checkPic) {
            this.checkPic = checkPic;
        }

        public String getHandleDes() {
            return handleDes;
        }

        public void setHandleDes(String handleDes) {
            this.handleDes = handleDes;
        }

        public String getHandlePic() {
            return handlePic;
        }

        public void setHandlePic(String handlePic) {
            this.handlePic = handlePic;
        }


        public String getAfterDes() {
            return afterDes;
        }

        public void setAfterDes(String afterDes) {
            this.afterDes = afterDes;
        }

        public String getAfterPic() {
            return afterPic;
        }

        public void setAfterPic(String afterPic) {
            this.afterPic = afterPic;
        }



        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getDiscounted() {
            return discounted;
        }

        public void setDiscounted(String discounted) {
            this.discounted = discounted;
        }

        /**
         * Returns the raw text; nothing here interprets it as a boolean.
         */
        public String getIsexpired() {
            return isexpired;
        }

        public void setIsexpired(String isexpired) {
            this.isexpired = isexpired;
        }

        public String getWarrantyTime() {
            return warrantyTime;
        }

        public void setWarrantyTime(String warrantyTime) {
            this.warrantyTime = warrantyTime;
        }





        /**
         * Returns an Object; the stored type is whatever was passed to setComment.
         */
        public Object getComment() {
            return comment;
        }

        public void setComment(Object comment) {
            this.comment = comment;
        }

        public Object getCommentPic() {
            return commentPic;
        }

        public void setCommentPic(Object commentPic) {
            this.commentPic = commentPic;
        }

        public Object getUserMark() {
            return userMark;
        }

        public void setUserMark(Object userMark) {
            this.userMark = userMark;
        }


        public String getTimeSignIn() {
            return timeSignIn;
        }

        public void setTimeSignIn(String timeSignIn) {
            this.timeSignIn = timeSignIn;
        }

        public String getTimeSending() {
            return timeSending;
        }

        public void setTimeSending(String timeSending) {
            this.timeSending = timeSending;
        }

        public String getTimeReason() {
            return timeReason;
        }

        public void setTimeReason(String timeReason) {
            this.timeReason = timeReason;
        }

        public String getTimeHandle() {
            return timeHandle;
        }

        public void setTimeHandle(String timeHandle) {
            this.timeHandle = timeHandle;
        }

        public String getTimeAfter() {
            return timeAfter;
        }

        public void setTimeAfter(String timeAfter) {
            this.timeAfter = timeAfter;
        }

        public Object getTimeComment() {
            return timeComment;
        }

        public void setTimeComment(Object timeComment) {
            this.timeComment = timeComment;
        }

        public String getTimeReHandle() {
            return timeReHandle;
        }

        public void setTimeReHandle(String timeReHandle) {
            this.timeReHandle = timeReHandle;
        }


        public String getJishi() {
            return jishi;
        }

        public void setJishi(String jishi) {
            this.jishi = jishi;
        }

        public String getSignInDes() {
            return signInDes;
        }

        public void setSignInDes(String signInDes) {
            this.signInDes = signInDes;
        }

        public String getSignInPic() {
            return signInPic;
        }

        public void setSignInPic(String signInPic) {
            this.signInPic = signInPic;
        }


        /**
         * Returns an Object, so a numeric order id must be type-checked by the caller.
         */
        public Object getReHandleOrderId() {
            return reHandleOrderId;
        }

        public void setReHandleOrderId(Object reHandleOrderId) {
            this.reHandleOrderId = reHandleOrderId;
        }

        public String getEquipment() {
            return equipment;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
        }

        public String getEquipment_v() {
            return equipment_v;
        }

        public void setEquipment_v(String equipment_v) {
            this.equipment_v = equipment_v;
        }

        public String getEquipment_type() {
            return equipment_type;
        }

        public void setEquipment_type(String equipment_type) {
            this.equipment_type = equipment_type;
        }

        public String getEquipment_type_v() {
            return equipment_type_v;
        }

        public void setEquipment_type_v(String equipment_type_v) {
            this.equipment_type_v = equipment_type_v;
        }

        public String getSpecification_model() {
            return specification_model;
        }

        public void setSpecification_model(String specification_model) {
            this.specification_model = specification_model;
        }

        public String getMaintenance_type() {
            return maintenance_type;
        }

        public void setMaintenance_type(String maintenance_type) {
            this.maintenance_type = maintenance_type;
        }

        public String getMaintenance_type_v() {
            return maintenance_type_v;
        }

        public void setMaintenance_type_v(String maintenance_type_v) {
            this.maintenance_type_v = maintenance_type_v;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }


        public Object getCategory() {
            return category;
        }

        public void setCategory(Object category) {
            this.category = category;
        }



        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        /**
         * Returns the stored Object unchanged; no conversion is done.
         */
        public Object getErcihuifang() {
            return ercihuifang;
        }

        public void setErcihuifang(Object ercihuifang) {
            this.ercihuifang = ercihuifang;
        }

        public Object getErcihuifangtime() {
            return ercihuifangtime;
        }

        public void setErcihuifangtime(Object ercihuifangtime) {
            this.ercihuifangtime = ercihuifangtime;
        }

        public String getKefu() {
            return kefu;
        }

        public void setKefu(String kefu) {
            this.kefu = kefu;
        }

        public Object getCancelresion() {
            return cancelresion;
        }

        public void setCancelresion(Object cancelresion) {
            this.cancelresion = cancelresion;
        }

        /**
         * Returns 0 when setId was never called.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Returns the stored text as set; the value is not refreshed on read.
         */
        public String getCurrent_TIME() {
            return current_TIME;
        }

        public void setCurrent_TIME(String current_TIME) {
            this.current_TIME = current_TIME;
        }
    }
}
