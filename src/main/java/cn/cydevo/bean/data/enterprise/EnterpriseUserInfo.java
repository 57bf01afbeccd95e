/*
 * Data object for one enterprise member as exchanged with the server. It has the same four fields
 * as EnterpriseUser but no pinyin key or status, so it plays no part in sorting or letter headers.
 */
package cn.cydevo.bean.data.enterprise;

public class EnterpriseUserInfo {
    private String enterpriseUserId;
    private String enterpriseUserPhone;
    private String enterpriseUserName;
    /**
     * Rank is free text; no set of allowed values is checked here.
     */
    private String enterpriseUserRank;

    public String getEnterpriseUserId() {
        return enterpriseUserId;
    }

    public void setEnterpriseUserId(String enterpriseUserId) {
        this.enterpriseUserId = enterpriseUserId;
    }

    public String getEnterpriseUserPhone() {
        return enterpriseUserPhone;
    }

    public void setEnterpriseUserPhone(String enterpriseUserPhone) {
        this.enterpriseUserPhone = enterpriseUserPhone;
    }

    public String getEnterpriseUserName() {
        return enterpriseUserName;
    }

    public void setEnterpriseUserName(String enterpriseUserName) {
        this.enterpriseUserName = enterpriseUserName;
    }

    public String getEnterpriseUserRank() {
        return enterpriseUserRank;
    }

    public void setEnterpriseUserRank(String enterpriseUserRank) {
        this.enterpriseUserRank = enterpriseUserRank;
    }

}
