/*
 * Outgoing request to add an enterprise user, built either all at once or through the no-argument
 * constructor plus setters.
 */
package cn.cydevo.bean.out.enterprise;

import cn.cydevo.bean.out.BaseRequestCmd;

public class RequestEnterpriseUserAddCmd extends BaseRequestCmd {
    private String enterpriseUserPhone;
    private String enterpriseUserName;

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

    public RequestEnterpriseUserAddCmd(String enterpriseUserPhone, String enterpriseUserName) {
        this.enterpriseUserPhone = enterpriseUserPhone;
        this.enterpriseUserName = enterpriseUserName;
        // Assigned after the fields. Both constructors end with the same event code, so the code
        // is the same whichever path is used.
        eventCode = "boring_person_request_add_enterprise_user";
    }

    /**
     * For building the request step by step; phone and name stay null until set.
     */
    public RequestEnterpriseUserAddCmd() {
        eventCode = "boring_person_request_add_enterprise_user";
    }
}
