/*
 * Outgoing request to change an enterprise's contact number.
 */
package cn.cydevo.bean.out.enterprise;

import cn.cydevo.bean.out.BaseRequestCmd;

public class RequestEditEPphoneCmd extends BaseRequestCmd {
    private String enterpriseId;
    private String contactNumber;

    /**
     * Only the enterprise id and number are set here. eventCode and equipmentId are not assigned,
     * so they keep whatever BaseRequestCmd or the caller gives them.
     */
    public RequestEditEPphoneCmd(String enterpriseId, String contactNumber) {
        this.enterpriseId = enterpriseId;
        this.contactNumber = contactNumber;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
