/*
 * Outgoing request to add a member to an enterprise by phone and name.
 */
package cn.cydevo.bean.out.enterprise;

import cn.cydevo.bean.out.BaseRequestCmd;

public class RequestAddEPMemberCmd extends BaseRequestCmd {
    private String enterpriseUserPhone;
    private String enterpriseUserName;
    public RequestAddEPMemberCmd(String enterpriseUserPhone, String enterpriseUserName) {
         // Same event code as RequestEnterpriseUserAddCmd, so both classes send the same kind of
         // request. This constructor does not set equipmentId, which is left as inherited.
         eventCode = "boring_person_request_add_enterprise_user";
        this.enterpriseUserPhone = enterpriseUserPhone;
        this.enterpriseUserName = enterpriseUserName;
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
}
