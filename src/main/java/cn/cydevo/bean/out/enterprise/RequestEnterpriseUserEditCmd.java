/*
 * Outgoing request to edit an enterprise user's name and rank, identified by user id. It can be
 * built either in one constructor call or empty and then filled through setters, and both paths
 * send the same event code.
 */
package cn.cydevo.bean.out.enterprise;

import cn.cydevo.bean.out.BaseRequestCmd;

public class RequestEnterpriseUserEditCmd extends BaseRequestCmd {
    private String enterpriseUserId;
    private String enterpriseUserName;
    private String enterpriseUserRank;

    public String getEnterpriseUserId() {
        return enterpriseUserId;
    }

    public void setEnterpriseUserId(String enterpriseUserId) {
        this.enterpriseUserId = enterpriseUserId;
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


    /**
     * Rank comes before name in the arguments, the reverse of the field order. Since both are
     * Strings, swapping them at a call site would compile and silently mix them up.
     */
    public RequestEnterpriseUserEditCmd(String equipmentId,String enterpriseUserId, String enterpriseUserRank,String enterpriseUserName) {
        this.equipmentId = equipmentId;
        this.enterpriseUserId = enterpriseUserId;
        this.enterpriseUserName = enterpriseUserName;
        this.enterpriseUserRank = enterpriseUserRank;
        eventCode = "boring_person_request_edit_enterprise_user";
    }
    /**
     * Sets only the event code; the id, name, rank and equipmentId must be filled in with setters.
     */
    public RequestEnterpriseUserEditCmd() {

        eventCode = "boring_person_request_edit_enterprise_user";
    }
}
