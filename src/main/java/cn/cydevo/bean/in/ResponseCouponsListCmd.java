/*
 * Response whose msg carries a list of coupon records.
 */
package cn.cydevo.bean.in;

import cn.cydevo.bean.data.CouponInfoData;

import java.util.List;

public class ResponseCouponsListCmd extends BaseResponseCmd {
    private List<CouponInfoData> msg;

    public List<CouponInfoData> getMsg() {
        return msg;
    }

    public void setMsg(List<CouponInfoData> msg) {
        this.msg = msg;
    }
}
