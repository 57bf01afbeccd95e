/*
 * Response carrying one enterprise's details. Unlike its sibling responses, the payload is in
 * enterpriseInfo rather than msg.
 */
package cn.cydevo.bean.in.enterprise;

import cn.cydevo.bean.data.enterprise.EnterpriseInfo;
import cn.cydevo.bean.in.BaseResponseCmd;

public class ResponseCheckInfoCmd extends BaseResponseCmd {
    private EnterpriseInfo enterpriseInfo;

    public EnterpriseInfo getEnterpriseInfo() {
        return enterpriseInfo;
    }

    public void setEnterpriseInfo(EnterpriseInfo enterpriseInfo) {
        this.enterpriseInfo = enterpriseInfo;
    }
}
