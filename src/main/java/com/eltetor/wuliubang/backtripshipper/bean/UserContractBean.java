/*
 * Holds a list of contacts, each with a name, phone number and user id plus two flags: isCheck,
 * and haved, a boxed Boolean. UserBean is Serializable, so a contact can travel in an Intent extra
 * or a Bundle.
 */
package com.eltetor.wuliubang.backtripshipper.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Filled by Gson from the data field of Api/BackAppHz/select_hz_contacts_list; ContactEngine makes
 * UserBeans from the phone book.
 */
public class UserContractBean {
    /**
     * Null when the data had no list, since Gson leaves missing fields unset.
     */
    private List<UserBean> list;

    public List<UserBean> getList() {
        return list;
    }

    public static class UserBean implements Serializable {
        private String hz_name;
        private String hz_tel;
        private String userId;
        private boolean isCheck;
        private Boolean haved;

        /**
         * The primitive haved argument is boxed into the Boolean field, so objects built here
         * never hold null there; objects Gson makes can.
         */
        public UserBean(String hz_name, String hz_tel, String userId, boolean isCheck, boolean haved) {
            this.hz_name = hz_name;
            this.hz_tel = hz_tel;
            this.userId = userId;
            this.isCheck = isCheck;
            this.haved = haved;
        }

        public String getHz_name() {
            return hz_name;
        }

        public String getHz_tel() {
            return hz_tel;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public Boolean getHaved() {
            return haved;
        }

        public void setHaved(Boolean haved) {
            this.haved = haved;
        }
    }
}
