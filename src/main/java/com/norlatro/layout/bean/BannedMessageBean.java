/*
 * Models one page of ban records as Gson reads it: paging numbers at the top, a list of
 * BannedMessageInfo rows and one CustomerService link. Gson sets fields directly, so the
 * @SerializedName keys, not the getter names, decide which JSON value lands in which field. The
 * two row types are inner classes, so each instance belongs to an enclosing BannedMessageBean, and
 * code outside must create them as bean.new BannedMessageInfo().
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description 记录封禁详情
 *
 */
public class BannedMessageBean {

    /**
     * The paging fields are ints, so a key missing from the JSON leaves its value at 0.
     */
    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("per_page")
    private int perPage;

    private int total;

    /**
     * Filled from the JSON array named list; it stays null when that key is absent, so iterating
     * it then throws.
     */
    @SerializedName("list")
    private List<BannedMessageInfo> bannedMessageInfoList;

    private CustomerService customerService;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getTotal() {
        return total;
    }

    public List<BannedMessageInfo> getBannedMessageInfoList() {
        return bannedMessageInfoList;
    }

    public CustomerService getCustomerService() {
        return customerService;
    }

    public void setBannedMessageInfoList(List<BannedMessageInfo> bannedMessageInfoList) {
        this.bannedMessageInfoList = bannedMessageInfoList;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCustomerService(CustomerService customerService) {
        this.customerService = customerService;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "BannedMessageBean{" +
                "currentPage=" + currentPage +
                ", perPage=" + perPage +
                ", total=" + total +
                ", bannedMessageInfoList=" + bannedMessageInfoList +
                ", customerService=" + customerService +
                '}';
    }

    /***
     * 记录封禁的详情内容
     */
    public class BannedMessageInfo {

        private String did;
        private String bannedStatus;

        /**
         * The JSON key areaClothing feeds serviceName.
         */
        @SerializedName("areaClothing")
        private String serviceName;
        private String roleName;
        private String gameName;
        private String userName;

        /**
         * Keys are renamed on read: externalReasons becomes bannedReason, and add_time becomes
         * bannedTime.
         */
        @SerializedName("externalReasons")
        private String bannedReason;
        @SerializedName("add_time")
        private String bannedTime;
        /**
         * The JSON key bannedTime does not feed the bannedTime field. It goes into expireTime,
         * while the bannedTime field comes from add_time, so the two getters must not be swapped
         * when values are mapped to labels.
         */
        @SerializedName("bannedTime")
        private String expireTime;

        public String getBannedReason() {
            return bannedReason;
        }

        public String getBannedStatus() {
            return bannedStatus;
        }

        public String getBannedTime() {
            return bannedTime;
        }

        public String getDid() {
            return did;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public String getGameName() {
            return gameName;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getUserName() {
            return userName;
        }

        public void setBannedReason(String bannedReason) {
            this.bannedReason = bannedReason;
        }

        public void setBannedStatus(String bannedStatus) {
            this.bannedStatus = bannedStatus;
        }

        public void setBannedTime(String bannedTime) {
            this.bannedTime = bannedTime;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public String toString() {
            return "BannedMessageInfo{" +
                    "did='" + did + '\'' +
                    ", bannedStatus='" + bannedStatus + '\'' +
                    ", serviceName='" + serviceName + '\'' +
                    ", roleName='" + roleName + '\'' +
                    ", gameName='" + gameName + '\'' +
                    ", userName='" + userName + '\'' +
                    ", bannedReason='" + bannedReason + '\'' +
                    ", bannedTime='" + bannedTime + '\'' +
                    ", expireTime='" + expireTime + '\'' +
                    '}';
        }
    }

    /**
     * Holds a support link label and address; the fields are package-private, so code in this
     * package can read them without the getters.
     */
    public class CustomerService {
        String linkName;

        /**
         * The JSON key link fills urlLink, while linkName keeps its own name as its key.
         */
        @SerializedName("link")
        String urlLink;

        public String getLinkName() {
            return linkName;
        }

        public String getUrlLink() {
            return urlLink;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public void setUrlLink(String urlLink) {
            this.urlLink = urlLink;
        }

        @Override
        public String toString() {
            return "CustomerService{" +
                    "linkName='" + linkName + '\'' +
                    ", urlLink='" + urlLink + '\'' +
                    '}';
        }
    }
}
