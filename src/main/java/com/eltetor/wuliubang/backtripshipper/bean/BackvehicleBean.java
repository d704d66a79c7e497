/*
 * Holds one page of vehicle listings that Gson builds from the server's data object by matching
 * JSON keys to field names. Only list and the check flag are read or written through methods.
 */
package com.eltetor.wuliubang.backtripshipper.bean;

import java.util.ArrayList;

public class BackvehicleBean {
    private String count;
    private int totalPages;
    private ArrayList<ListBean> list;
    private boolean isCheck = false;

    public ArrayList<ListBean> getList() {
        return list;
    }

    public BackvehicleBean() {
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Static, so Gson can build each entry without an outer instance; the five strings stay as the
     * server sent them.
     */
    public static class ListBean {
        private String back_time;
        private String begin_adrs;
        private String car_weight;
        private String end_adrs;
        private String mt;

        public String getBegin_adrs() {
            return begin_adrs;
        }

        public String getEnd_adrs() {
            return end_adrs;
        }

        public String getBack_time() {
            return back_time;
        }

        public String getCar_weight() {
            return car_weight;
        }

        public String getMt() {
            return mt;
        }

        public ListBean() {

        }
    }

}
