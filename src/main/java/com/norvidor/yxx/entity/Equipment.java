/*
 * Holds a list reply as fastjson fills it through its setters: a dat array of id and value pairs.
 */
package com.norvidor.yxx.entity;

import java.util.List;

/**
 * One of the equipment lists: brands, types or repair categories.
 */
public class Equipment {

    private List<DatBean> dat;

    public List<DatBean> getDat() {
        return dat;
    }

    public void setDat(List<DatBean> dat) {
        this.dat = dat;
    }

    /**
     * Static nested, so fastjson can create it without an outer instance.
     */
    public static class DatBean {
        private String id;
        private String value;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
