/*
 * Response carrying two counts: enterprise members and pending items. Unlike the list responses,
 * msg here is only a string.
 */
package cn.cydevo.bean.in.enterprise;

import cn.cydevo.bean.in.BaseResponseCmd;

public class ResponseEnterpriceManageNumsCmd extends BaseResponseCmd {
    /**
     * Stays 0 if the response omits it, which reads the same as a real count of zero.
     */
    private int enterpriseUserNums;
    private int pendingNums;
    private String msg;

    public void setEnterpriseUserNums(int enterpriseUserNums) {
        this.enterpriseUserNums = enterpriseUserNums;
    }

    public void setPendingNums(int pendingNums) {
        this.pendingNums = pendingNums;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getEnterpriseUserNums() {
        return enterpriseUserNums;
    }

    public int getPendingNums() {
        return pendingNums;
    }


    public String getMsg() {
        return msg;
    }
}
