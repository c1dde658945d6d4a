/*
 * Plain data holder: a list of DatBean rows, each with an ID, a name and a price, all strings and
 * reached only through getters and setters. That shape lets fastjson fill it from JSON or write it
 * back.
 */
package com.norvidor.yxx.entity;

import java.util.List;

/**
 * The product list; the ticked products travel between screens as a JSON array of DatBean.
 */
public class Product {

    private List<DatBean> dat;

    public List<DatBean> getDat() {
        return dat;
    }

    public void setDat(List<DatBean> dat) {
        this.dat = dat;
    }

    public static class DatBean {
        private String ID;
        private String name;
        /**
         * Kept as text, so any total has to parse it into a number first.
         */
        private String price;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
