/*
 * Response whose msg carries a list of enterprise members for an audit check.
 */
package cn.cydevo.bean.in.enterprise;

import cn.cydevo.bean.data.enterprise.EnterpriseUserInfo;
import cn.cydevo.bean.in.BaseResponseCmd;

import java.util.List;

public class ResponseCheckAuditCmd extends BaseResponseCmd {
    private List<EnterpriseUserInfo> msg;

    public List<EnterpriseUserInfo> getMsg() {
        return msg;
    }

    public void setMsg(List<EnterpriseUserInfo> msg) {
        this.msg = msg;
    }
}
