package com.norvidor.yxx.entity;

/**
 * The login reply: dat is the technician, whose uid every list sends as jishi.
 */
public class UserInfo {

    private DatBean dat;

    public DatBean getDat() {
        return dat;
    }

    public void setDat(DatBean dat) {
        this.dat = dat;
    }

    /**
     * Only uid is mapped here; other fields in the login reply are dropped when it is parsed.
     */
    public static class DatBean {
        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
