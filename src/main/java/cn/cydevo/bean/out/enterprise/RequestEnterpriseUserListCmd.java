/*
 * Outgoing request for an enterprise's member list, identified only by equipment id.
 */
package cn.cydevo.bean.out.enterprise;

import cn.cydevo.bean.out.BaseRequestCmd;

public class RequestEnterpriseUserListCmd extends BaseRequestCmd {
    public RequestEnterpriseUserListCmd(String equipmentId) {
        this.equipmentId = equipmentId;
        eventCode = "boring_person_request_enterprise_user_list";
    }
    /**
     * Leaves equipmentId unset; only the event code is fixed.
     */
    public RequestEnterpriseUserListCmd() {

        eventCode = "boring_person_request_enterprise_user_list";
    }
}
